package camera.compat.support.core;

import collage.photocollage.editor.collagemaker.R;

/**
 * The attribute sets that the camera preferences read from their XML, in the index order that
 * they read them.
 */
public final class Styleables {
    /** 0 defaultValue, 1 enabled, 2 key, 3 persistent, 4 singleIcon, 5 title. */
    public static final int[] CAMERA_PREFERENCE = {R.attr.defaultValue, R.attr.enabled, R.attr.key,
            R.attr.persistent, R.attr.singleIcon, R.attr.title};
    /** 0 defaultValues (an array of candidates), 1 dialogTitle, 2 entries, 3 entryValues, 4 summary. */
    public static final int[] LIST_PREFERENCE = {R.attr.defaultValues, R.attr.dialogTitle, R.attr.entries,
            R.attr.entryValues, R.attr.summary};
    /** 0 icons, 1 largeIcons, 2 smallIcons, 3 thumbnails: arrays of drawables beside entryValues. */
    public static final int[] ICON_LIST_PREFERENCE = {R.attr.icons, R.attr.largeIcons, R.attr.smallIcons,
            R.attr.thumbnails};

    private Styleables() {
    }
}
