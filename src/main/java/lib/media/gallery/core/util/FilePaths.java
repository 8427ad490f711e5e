package lib.media.gallery.core.util;

import app.media.util.StoragePaths;

import org.apache.commons.io.FilenameUtils;

/**
 * The folders that the older gallery names, and the name parts of its files.
 */
public final class FilePaths {
    public static final String CAMERA_PATH = StoragePaths.INSTANCE.getDcimDir() + "/Camera";
    public static final String SCREENSHOTS_PATH = StoragePaths.INSTANCE.getPicturesDir() + "/Screenshots";
    public static final String TRASH_PATH = StoragePaths.INSTANCE.getPicturesDir() + "/.trash";

    private FilePaths() {
    }

    public static String getBaseName(String name) {
        return FilenameUtils.getBaseName(name);
    }

    /** The extension with its dot ("" when the name has none). */
    public static String getExtension(String name) {
        String extension = FilenameUtils.getExtension(name);
        return extension.isEmpty() ? "" : "." + extension;
    }
}
