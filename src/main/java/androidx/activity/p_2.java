package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class p_2 implements OnBackInvokedCallback {
    public p_2(Function0 onBackInvoked) {
        this.a = onBackInvoked;
    }

    /**
     * Forwards each platform back event to the stored function, once per event.
     */
    @Override
    public final void onBackInvoked() {
        Function0 onBackInvoked = this.a;
        Intrinsics.checkNotNullParameter(onBackInvoked, "$onBackInvoked");
        onBackInvoked.invoke();
    }

    public final Function0 a;
}
