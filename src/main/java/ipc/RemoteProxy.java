/*
 * Client side of a Binder interface. newRequestParcel starts a request tagged with the interface
 * descriptor, and the caller writes arguments into it. transact then sends the request by method
 * code to the remote binder and returns the reply after rethrowing any exception the remote side
 * wrote into it.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    public final int interfaceVersion;

    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor, int interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        // Both branches return the same binder, so interfaceVersion does not affect the result.
        switch (interfaceVersion){
            case 0:
                return this.remote;
            default:
                return remote;
        }
    }

    public final Parcel newRequestParcel() {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken(this.descriptor);
        return parcelObtain;
    }

    /**
     * The caller owns the returned reply and must recycle it. The request is recycled here in
     * every case, including on failure.
     */
    public final Parcel transact(Parcel request, int method) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            remote.transact(method, request, parcelObtain, 0);
            parcelObtain.readException();
            return parcelObtain;
        } catch (RuntimeException e) {
            // A RuntimeException, including one raised by readException, recycles the reply before
            // propagating.
            parcelObtain.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }
}
