/*
 * Maps upper-case extensions to a code and MIME type, filled once when the class loads; a lookup
 * of an unlisted extension finds nothing.
 */
package utils;

import java.util.HashMap;
import java.util.Map;

/** File types by upper-case extension; the picture types carry the codes 31 to 35. */
public final class StickerFormats {
    public static final Map<String, FormatInfo> formats = new HashMap<>();

    static {
        String[] pictures = {"JPG", "JPEG", "PNG", "GIF", "WEBP"};
        for (int i = 0; i < pictures.length; i++) {
            // Codes follow the array order, JPG 31 to WEBP 35; only JPG is renamed, to image/jpeg.
            formats.put(pictures[i], new FormatInfo(31 + i, "image/" + ("JPG".equals(pictures[i]) ? "jpeg" : pictures[i].toLowerCase())));
        }
        formats.put("MP4", new FormatInfo(21, "video/mp4"));
    }

    public static final class FormatInfo {
        public final int code;
        public final String mimeType;

        public FormatInfo(int code, String mimeType) {
            this.code = code;
            this.mimeType = mimeType;
        }
    }
}
