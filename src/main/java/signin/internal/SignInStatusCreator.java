/*
 * Reads a zai from a parcel: field 1 gives an int and field 2 a zat, and any other id goes to
 * SafeParcelReader.r. The loop stops when the read position reaches s, and missing fields stay 0
 * or null.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

public final class SignInStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int s = SafeParcelReader.s(parcel);
        int i = 0;
        zat zat = null;
        while (parcel.dataPosition() < s) {
            int k = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id.
            int j = (char) k;
            if (j == 1) {
                i = SafeParcelReader.o(parcel, k);
            } else if (j != 2) {
                SafeParcelReader.r(parcel, k);
            } else {
                zat = SafeParcelReader.e(parcel, k, zat.CREATOR);
            }
        }
        SafeParcelReader.k(parcel, s);
        return new zai(i, zat);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zai[i];
    }
}
