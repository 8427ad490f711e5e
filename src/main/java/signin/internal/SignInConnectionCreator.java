/*
 * Reads a zak out of a parcel. Starting from the bound s that SafeParcelReader.s returns, it reads
 * one int header per field and routes each field by its id to the matching reader call. Once the
 * read position reaches s, it builds the zak from the three collected values. Fields never seen
 * keep 0 or null.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

public final class SignInConnectionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        zav zav = null;
        int s = SafeParcelReader.s(parcel);
        int i = 0;
        ConnectionResult connectionResult = null;
        while (parcel.dataPosition() < s) {
            int k = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id.
            int j = (char) k;
            if (j == 1) {
                i = SafeParcelReader.o(parcel, k);
            } else if (j == 2) {
                connectionResult = SafeParcelReader.e(parcel, k, ConnectionResult.CREATOR);
            } else if (j != 3) {
                SafeParcelReader.r(parcel, k);
            } else {
                zav = SafeParcelReader.e(parcel, k, zav.CREATOR);
            }
        }
        SafeParcelReader.k(parcel, s);
        return new zak(i, connectionResult, zav);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array factory required by Parcelable.Creator; its entries start out null.
        return new zak[i];
    }
}
