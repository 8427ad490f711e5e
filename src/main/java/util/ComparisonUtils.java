package util;

import collage.photocollage.editor.collagemaker.R;

public final class ComparisonUtils {
    /**
     * Attributes of CircleProgressBar: default colour, maximum, paint colour, stroke width.
     */
    public static final int[] CIRCLE_PROGRESS_BAR_ATTRS = R.styleable.CircleProgressBar;
}
