/*
 * Reads a zag from a parcel, collecting a string list from field 1 and a string from field 2 until
 * the read position reaches s; other ids go to SafeParcelReader.r.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class SignInStringListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int s = SafeParcelReader.s(parcel);
        ArrayList<String> list = null;
        String str = null;
        while (parcel.dataPosition() < s) {
            int k = parcel.readInt();
            switch ((char) k) {
                case 1:
                    list = SafeParcelReader.h(parcel, k);
                    break;
                case 2:
                    str = SafeParcelReader.f(parcel, k);
                    break;
                default:
                    SafeParcelReader.r(parcel, k);
                    break;
            }
        }
        SafeParcelReader.k(parcel, s);
        // The constructor takes the string first and the list second, the reverse of their field
        // ids; either one is null if its field was absent.
        return new zag(str, list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zag[i];
    }
}
