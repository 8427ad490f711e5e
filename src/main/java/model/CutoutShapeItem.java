package model;

import android.graphics.Path;

/**
 * One shape of the cutout shape picker: its outline and its icon.
 */
public class CutoutShapeItem {
    public Path path;
    public int iconRes;
}
