/*
 * Receives binder calls for the sign-in callbacks interface, registering itself under that
 * descriptor when built. onTransact hands codes above the user range to Binder, checks the
 * interface token on the rest, and reads the typed arguments of known callbacks. For code 8 it
 * posts a runnable carrying the response to the result receiver's handler. Known codes write a
 * no-exception reply and return true; unknown ones return false. Every known code casts this to
 * SignInServiceStub, and code 8 casts it to SignInResultReceiver, so an instance that is not those
 * types throws ClassCastException.
 */
package app.signin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import connection.SignInResultReceiver;

import task.CallbackRunnable;

import signin.internal.SignInServiceStub;

public class SignInCallbacksStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    public SignInCallbacksStub() {
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Every callback's arguments are read; only the sign-in completion (code 8) is dispatched
    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // 16777215 is IBinder.LAST_CALL_TRANSACTION. Codes above it, such as the interface or dump
        // transactions, are system codes handled by Binder.
        if (code > 16777215) {
            // If Binder does not handle such a code, it falls to the switch, whose default returns
            // false.
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            // A parcel written for another interface descriptor makes enforceInterface throw
            // SecurityException before any argument is read.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        SignInServiceStub signInServiceStub = (SignInServiceStub) this;
        // Codes 1, 2, 5 and any code above 9 reach default and return false.
        switch (code) {
            case 3:
                ConnectionResult connectionResult = ParcelReader.readTypedObject(parcel, ConnectionResult.CREATOR);
                zaa accountResult = ParcelReader.readTypedObject(parcel, zaa.CREATOR);
                break;
            case 4:
                Status status = ParcelReader.readTypedObject(parcel, Status.CREATOR);
                break;
            case 6:
                Status status2 = ParcelReader.readTypedObject(parcel, Status.CREATOR);
                break;
            case 7:
                Status status3 = ParcelReader.readTypedObject(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelReader.readTypedObject(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak response = ParcelReader.readTypedObject(parcel, zak.CREATOR);
                SignInResultReceiver resultReceiver = (SignInResultReceiver) signInServiceStub;
                // The work is posted, not run here, so it runs on the handler's looper thread and
                // the binder thread returns at once.
                resultReceiver.handler.post(new CallbackRunnable(resultReceiver, response, 2, 0));
                break;
            case 9:
                zag parceledData = ParcelReader.readTypedObject(parcel, zag.CREATOR);
                break;
            default:
                return false;
        }
        // Written for every handled code, including those whose arguments are only read and
        // dropped.
        reply.writeNoException();
        return true;
    }
}
