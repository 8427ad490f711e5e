package search;

import com.fenvaro.camera.common.marklib.watermark.activity.CitySearchActivity;

import city.CityInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The top cities whose name contains the search key, ignoring case, in the list's order.
 */
public class TopCitySearchTask implements Callable<ArrayList<CityInfo>> {
    public final CitySearchActivity activity;
    public final String key;

    public TopCitySearchTask(CitySearchActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public ArrayList<CityInfo> call() {
        ArrayList<CityInfo> found = new ArrayList<>();
        String wanted = key.trim().toLowerCase(Locale.ROOT);
        if (wanted.isEmpty()) {
            return found;
        }
        for (CityInfo city : activity.loadTopCities()) {
            // The current-city entry (empty admin and country) is not a search result.
            if (city != null && city.cityKey != null && city.name != null
                    && city.name.toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(city);
            }
        }
        return found;
    }
}
