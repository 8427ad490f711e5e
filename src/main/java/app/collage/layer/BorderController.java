package app.collage.layer;

import android.graphics.RectF;

import com.fenvaro.lib.photos.editor.geom.ShapeType;

/**
 * A cell whose border the border panel works on: its bounds on the canvas, the kind of shape
 * that clips it, and its outer, inner and corner widths.
 */
public interface BorderController {
    RectF getBounds2();

    void setOuterBorderWidth(int width);

    void setInnerBorderWidth(int width);

    void setFilletBorderWidth(int width);

    ShapeType getShapeType();
}
