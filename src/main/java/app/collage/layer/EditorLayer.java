/*
 * Defines editor layers: JSON serialization, scale-gesture callbacks, bounds, content, border and
 * foreground drawing, and an integer state.
 */
package app.collage.layer;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import app.imaging.JsonSerializable;

public interface EditorLayer<Request> extends JsonSerializable<Request>, ScaleGestureDetector.OnScaleGestureListener {
    RectF getBounds2();

    void draw(Canvas canvas);

    void drawBorder(Canvas canvas);

    void drawForeground(Canvas canvas);

    int getState();

    void setState(int state);
}
