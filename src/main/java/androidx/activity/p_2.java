package androidx.activity;

import android.window.OnBackInvokedCallback;

import di.g_2;

public final class p_2 implements OnBackInvokedCallback {
    public p_2(ci.a_2 onBackInvoked) {
        this.a = onBackInvoked;
    }

    /**
     * Forwards each platform back event to the stored function, once per event.
     */
    @Override
    public final void onBackInvoked() {
        ci.a_2 onBackInvoked = this.a;
        g_2.f(onBackInvoked, "$onBackInvoked");
        onBackInvoked.invoke();
    }

    public final ci.a_2 a;
}
