/*
 * Rebuilds a PlaceReport from a Parcel in SafeParcel layout, reading tagged fields until the
 * object's end offset and skipping unknown tags; newArray supplies typed arrays for the Parcelable
 * framework.
 */
package app.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.PlaceReport;

public final class PlaceReportCreator implements Parcelable.Creator {

    
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the end position of this object's data, which bounds the read loop.
        int l = SafeParcelReader.validateObjectHeader(parcel);
        // Any field absent from the parcel keeps its default: 0 for versionCode, null for the
        // strings.
        int versionCode = 0;
        String plusCode = null;
        String res = null;
        String placeId = null;
        while (parcel.dataPosition() < l) {
            int temp = parcel.readInt();
            // The char cast keeps the header's low 16 bits, which hold the field id.
            switch ((char) temp) {
                case 1: {
                    versionCode = SafeParcelReader.readInt(parcel, temp);
                    break;
                }
                case 4: {
                    res = SafeParcelReader.createString(parcel, temp);
                    break;
                }
                case 3: {
                    plusCode = SafeParcelReader.createString(parcel, temp);
                    break;
                }
                case 2: {
                    placeId = SafeParcelReader.createString(parcel, temp);
                    break;
                }
                default: {
                    // Skipping unrecognised ids lets parcels that carry extra fields still be
                    // read.
                    SafeParcelReader.skipUnknownField(parcel, temp);
                    break;
                }
            }
        }
        // Throws if the read position does not land exactly on the end offset.
        SafeParcelReader.ensureAtEnd(parcel, l);
        // The argument order differs from the field ids: id 2, then 1, 3 and 4.
        return new PlaceReport(placeId, versionCode, plusCode, res);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceReport[size];
    }

}
