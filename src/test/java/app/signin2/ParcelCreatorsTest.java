/*
 * Writes Status and Scope values to a Parcel and reads them back through StatusCreator and
 * ScopeCreator. It checks that the code, message, connection result and scope text all survive.
 */
package app.signin2;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {
    private static Object readBack(android.os.Parcelable value, android.os.Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to the start before the creator
        // reads.
        parcel.setDataPosition(0);
        Object read = creator.createFromParcel(parcel);
        // The parcel is recycled only after the creator has built its object from it.
        parcel.recycle();
        return read;
    }

    @Test
    public void statusAndScopeComeBackFromTheirParcels() {
        Status status = (Status) readBack(new Status(7, "network"), new StatusCreator());
        assertEquals(7, status.getStatusCode());
        assertEquals("network", status.getStatusMessage());

        // Both the status code 4 and the connection result's error code must come back from the
        // parcel.
        Status failed = (Status) readBack(new Status(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED), "sign in", 4), new StatusCreator());
        assertEquals(4, failed.getStatusCode());
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, failed.getConnectionResult().getErrorCode());

        assertEquals("email", ((Scope) readBack(new Scope("email"), new ScopeCreator())).getScopeUri());
    }
}
