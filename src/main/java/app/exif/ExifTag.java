package app.exif;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * One EXIF attribute: its directory (IFD 0 to 4), its name as androidx ExifInterface spells it,
 * and its value as text.
 */
public final class ExifTag {
    public static final Charset CHARSET = StandardCharsets.US_ASCII;

    public final int ifdId;
    public final String name;
    public final String value;

    public ExifTag(int ifdId, String name, String value) {
        this.ifdId = ifdId;
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExifTag)) {
            return false;
        }
        ExifTag tag = (ExifTag) obj;
        return tag.ifdId == ifdId && tag.name.equals(name) && Objects.equals(tag.value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ifdId, name, value);
    }
}
