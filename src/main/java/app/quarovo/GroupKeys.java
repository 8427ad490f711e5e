/*
 * Shared Lottie reader options; selectName returns each key's index in this order.
 */
package app.quarovo;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class GroupKeys {
    public static final JsonReader.Options groupKeys = JsonReader.Options.of("nm", "c", "o", "tr", "hd");
}
