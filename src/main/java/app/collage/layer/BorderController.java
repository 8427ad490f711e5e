package app.collage.layer;

import android.graphics.RectF;

import com.fenvaro.lib.photos.editor.geom.ShapeType;

/**
 * A cell whose border the border panel works on: its bounds on the canvas and the kind of shape
 * that clips it.
 */
public interface BorderController {
    RectF getBounds2();

    ShapeType getShapeType();
}
