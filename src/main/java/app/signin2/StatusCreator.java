/*
 * Rebuilds a Status from a SafeParcelable-encoded parcel by walking field headers up to the end
 * offset taken from the object header. Field 1 is the status code, 2 the message, 3 a
 * PendingIntent, 4 a ConnectionResult and 1000 the version code, and unknown ids are skipped. The
 * Status constructor is then chosen by whether a ConnectionResult arrived.
 */
package app.signin2;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int statusCode = 0;
        String str = null;
        PendingIntent pendingIntent = null;
        ConnectionResult connectionResult = null;
        // Fields may arrive in any order, and missing ones keep their defaults: code 0, and a null
        // message, intent and result.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            char fieldId = (char) readInt;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 1000) {
                                // Skipping uses the size in the field header, so newer writers can
                                // add fields without breaking this reader.
                                SafeParcelReader.skipUnknownField(parcel, readInt);
                            } else {
                                versionCode = SafeParcelReader.readInt(parcel, readInt);
                            }
                        } else {
                            // Nested parcelables are decoded by their own CREATOR within the size
                            // declared in the field header.
                            connectionResult = SafeParcelReader.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
                        }
                    } else {
                        pendingIntent = SafeParcelReader.createParcelable(parcel, readInt, PendingIntent.CREATOR);
                    }
                } else {
                    str = SafeParcelReader.createString(parcel, readInt);
                }
            } else {
                statusCode = SafeParcelReader.readInt(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes versionCode first, unlike the field-id order, so the reads must
        // map to these arguments.
        // The version code (field 1000) is always 1; the public constructors set it.
        return connectionResult != null ? new Status(connectionResult, str, statusCode) : new Status(statusCode, str, pendingIntent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
