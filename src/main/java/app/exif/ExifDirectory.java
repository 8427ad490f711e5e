package app.exif;

import java.util.LinkedHashMap;

/**
 * The tags of one IFD, by name.
 */
public final class ExifDirectory {
    public final int ifdId;
    public final LinkedHashMap<String, ExifTag> tags = new LinkedHashMap<>();

    public ExifDirectory(int ifdId) {
        this.ifdId = ifdId;
    }

    /**
     * Stores the tag and returns the one it replaces, or null.
     */
    public ExifTag putTag(ExifTag tag) {
        return tags.put(tag.name, tag);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExifDirectory && ((ExifDirectory) obj).ifdId == ifdId
                && ((ExifDirectory) obj).tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
