/*
 * Geocodes the search key with the platform Geocoder in the device's default locale and turns up
 * to ten matching addresses into CityInfo entries. call() builds the whole list in one pass. Each
 * entry is named by the address's locality, or by its feature name when there is no locality, and
 * is keyed by its coordinates. A blank key, a missing geocoder backend, a null answer or an I/O
 * failure gives an empty list rather than an exception.
 */
package search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import city.CityInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Cities of any size that the device's geocoder finds for the search key.
 */
public class CitySearchTask implements Callable<ArrayList<CityInfo>> {
    public final Context context;
    public final String key;

    public CitySearchTask(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public ArrayList<CityInfo> call() {
        ArrayList<CityInfo> found = new ArrayList<>();
        // A key of only spaces returns at once, without a geocoder query.
        if (key.trim().isEmpty() || !Geocoder.isPresent()) {
            return found;
        }
        try {
            // The 10 caps how many addresses the geocoder may return.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(key, 10);
            if (addresses == null) {
                return found;
            }
            for (Address address : addresses) {
                // An address with neither a locality nor a feature name is skipped.
                String name = address.getLocality() != null ? address.getLocality() : address.getFeatureName();
                if (name == null) {
                    continue;
                }
                CityInfo city = new CityInfo();
                city.name = name;
                // Locale.US keeps a decimal point even where the default locale uses a comma, so
                // the comma separator stays unambiguous: 48.85661, 2.35222 gives "48.8566,2.3522".
                city.cityKey = String.format(Locale.US, "%.4f,%.4f", address.getLatitude(), address.getLongitude());
                city.adminName = address.getAdminArea() != null ? address.getAdminArea() : "";
                city.countryName = address.getCountryName() != null ? address.getCountryName() : "";
                // The country code is copied as it is, without the "" default used for the two
                // fields above.
                city.countryId = address.getCountryCode();
                found.add(city);
            }
        } catch (IOException e) {
            // The failure is logged, and the empty list is returned below.
            Log.w("CitySearchTask", "geocoder", e);
        }
        return found;
    }
}
