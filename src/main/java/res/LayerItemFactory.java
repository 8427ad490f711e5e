package res;

import collage.photocollage.editor.collagemaker.R;

/**
 * Attribute sets of the app's own views, in the order their TypedArray indices read them.
 */
public final class LayerItemFactory {
    private LayerItemFactory() {
    }

    /** CircleProgressView: 0 the progress arc colour, 1 the stroke width. */
    public static final int[] circleProgressViewStyleable = R.styleable.CircleProgressView;
}
