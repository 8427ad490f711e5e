/*
 * Reads a zaa from a parcel by looping over field headers until the read position reaches s. It
 * keeps two ints and an Intent and passes them to the zaa constructor; absent fields stay 0 or
 * null.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zaa;

public final class SignInIntentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int s = SafeParcelReader.s(parcel);
        int i2 = 0;
        Intent intent = null;
        while (parcel.dataPosition() < s) {
            int k = parcel.readInt();
            // Field 1 fills i2, the first constructor argument, and field 2 fills i, the second;
            // ids other than 1 to 3 go to SafeParcelReader.r.
            switch ((char) k) {
                case 1:
                    i2 = SafeParcelReader.o(parcel, k);
                    break;
                case 2:
                    i = SafeParcelReader.o(parcel, k);
                    break;
                case 3:
                    intent = SafeParcelReader.e(parcel, k, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.r(parcel, k);
                    break;
            }
        }
        SafeParcelReader.k(parcel, s);
        return new zaa(i2, i, intent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zaa[i];
    }
}
