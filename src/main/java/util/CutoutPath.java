package util;

import android.graphics.Path;

/**
 * A path of the cutout views: a brush or eraser stroke, a lasso or a shape outline, in view or
 * bitmap coordinates.
 */
public class CutoutPath extends Path {
}
