/*
 * Hands an IBinder to BaseBinderProxy together with the sign-in service's interface descriptor
 * string.
 */
package signin.internal;

import android.os.IBinder;

import app.signin.BaseBinderProxy;

public final class SignInServiceProxy extends BaseBinderProxy {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }
}
