/*
 * Binder interface for delivering table invalidation notices, using the descriptor string of
 * Room's multi-instance invalidation callback. Stub receives transactions in this process and
 * turns code 1 into onInvalidated with the unparcelled table names. Proxy writes the same token
 * and string array and sends code 1 through a remote binder. Both sides must use the same
 * descriptor and argument order, or enforceInterface rejects the call.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
   void onInvalidated(String[] tables);

   public abstract static class Stub extends Binder implements MultiInstanceInvalidationCallback {
      public Stub() {
         this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
      }

      public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // User transaction codes carry the interface token
         if (code >= 1 && code <= 16777215) {
            // enforceInterface throws SecurityException when the parcel's token differs, so a
            // mismatched caller is refused before any argument is read.
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
         }

         // 1598968902 asks for the interface descriptor
         if (code != 1598968902) {
            if (code != 1) {
               // Other codes fall back to Binder's default handling.
               return super.onTransact(code, data, reply, flags);
            } else {
                String[] tables = data.createStringArray();
                onInvalidated(tables);
                return true;
            }
         } else {
            reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
            return true;
         }
      }

      public final IBinder asBinder() {
         return this;
      }

      public static final class Proxy implements MultiInstanceInvalidationCallback {
         public IBinder remote;

         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         public final void onInvalidated(String[] tables) {
            Parcel _data = Parcel.obtain();
            try {
               _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
               _data.writeStringArray(tables);
               // Flag 1 is FLAG_ONEWAY, so transact returns without waiting, no reply parcel is
               // needed, and exceptions thrown by onInvalidated never reach this caller.
               this.remote.transact(1, _data, null, 1);
            } catch (RemoteException e) {
               throw rethrow(e);
            } finally {
               // The parcel goes back to the pool even when transact throws.
               _data.recycle();
            }

         }

         public final IBinder asBinder() {
            return this.remote;
         }

         // Rethrows a checked exception unchanged, as the interface declares none
         @SuppressWarnings("unchecked")
         private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      }
   }
}
