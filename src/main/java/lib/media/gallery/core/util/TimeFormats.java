package lib.media.gallery.core.util;

import app.media.util.DateFormatter;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * The date and the time of day of a file's details.
 */
public final class TimeFormats {
    private TimeFormats() {
    }

    public static String formatDate(long time) {
        return DateFormatter.INSTANCE.formatDate(time);
    }

    public static String formatTime(long time) {
        return DateFormatUtils.format(time, "HH:mm");
    }
}
