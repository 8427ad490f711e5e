package app.quarovo;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class QuaroVo {
    /**
     * Shared Lottie reader options for keys nm, r and hd, matched by index.
     */
    public static final JsonReader.Options quaroVo = JsonReader.Options.of("nm", "r", "hd");

}
