/*
 * Picks regionCode once, at class load, from the default locale's country: 0 for "IN", otherwise
 * 3.
 */
package app.screen;

import android.annotation.SuppressLint;

import java.util.Locale;

public final class RegionConfig {
    @SuppressLint("ConstantLocale")
    public static final int regionCode;

    static {
        if (Locale.getDefault().getCountry().equals("IN")) {
            regionCode = 0;
        } else {
            regionCode = 3;
        }
    }
}
