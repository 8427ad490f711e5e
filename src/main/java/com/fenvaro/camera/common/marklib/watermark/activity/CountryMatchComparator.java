/*
 * Sorts CityInfo entries by whether their countryId equals the default locale's country code,
 * which is read once when the comparator is built.
 */
package com.fenvaro.camera.common.marklib.watermark.activity;

import city.CityInfo;

import java.util.Comparator;
import java.util.Locale;

// Puts cities of the device's own country first
public final class CountryMatchComparator  implements Comparator {
    public final String country;

    {
        country = Locale.getDefault().getCountry();
    }

    @Override // java.util.Comparator
    public final int compare(Object lhs, Object rhs) {
        CityInfo cityInfo1 = (CityInfo) lhs;
        CityInfo cityInfo2 = (CityInfo) rhs;
        // A matching entry scores 0 and any other 1. With country FR, a FR city against a DE city
        // gives 0 - 1 = -1, so the FR city sorts first; two non-matching cities give 0.
        return ((!this.country.equals(cityInfo1.countryId) ? 1 : 0) - (!this.country.equals(cityInfo2.countryId) ? 1 : 0));
    }
}
