/*
 * Adapts a Kotlin no-argument function to the platform's OnBackInvokedCallback, so each back event
 * the platform delivers calls the function held in the public onBackInvoked field.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    public BackInvokedCallback(Function0 onBackInvoked) {
        this.onBackInvoked = onBackInvoked;
    }

    /**
     * Forwards each platform back event to the stored function, once per event.
     */
    @Override
    public final void onBackInvoked() {
        Function0 onBackInvoked = this.onBackInvoked;
        Intrinsics.checkNotNullParameter(onBackInvoked, "$onBackInvoked");
        onBackInvoked.invoke();
    }

    public final Function0 onBackInvoked;
}
