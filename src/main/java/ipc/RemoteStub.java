/*
 * Server side of a Binder interface. It registers itself under a descriptor and routes each
 * incoming transaction to onTransactInternal, which subclasses override; the base version handles
 * nothing and returns false.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean onTransactInternal(int code, Parcel input, Parcel output) {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel input, Parcel output, int flags) throws RemoteException {
        // Codes above the highest user transaction code first go to Binder's own handling. User
        // codes must carry the matching interface token, otherwise enforceInterface throws.
        if (code > 16777215) {
            if (super.onTransact(code, input, output, flags)) {
                return true;
            }
        } else {
            input.enforceInterface(getInterfaceDescriptor());
        }
        return onTransactInternal(code, input, output);
    }
}
