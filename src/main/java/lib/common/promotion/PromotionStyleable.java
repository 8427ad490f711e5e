package lib.common.promotion;

import collage.photocollage.editor.collagemaker.R;

/** The promotion views' styleable attribute sets. */
public final class PromotionStyleable {
    /** GameNativeView's attributes; index 0 is its size (100 large, 101 normal, 102 mini). */
    public static final int[] GameNativeView = R.styleable.GameNativeView;

    private PromotionStyleable() {
    }
}
