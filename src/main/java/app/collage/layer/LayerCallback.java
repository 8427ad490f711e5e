package app.collage.layer;

import android.graphics.Canvas;
import android.view.ScaleGestureDetector;

import app.imaging.JsonSerializable;

/**
 * One item of a layer (a collage cell, a poster or splicing cell, a sticker): the layer draws it
 * in three passes, hands it pinches, keeps its selection state and writes it into the saved
 * layers.
 */
public interface LayerCallback<T> extends JsonSerializable<T>, ScaleGestureDetector.OnScaleGestureListener {
    void draw(Canvas canvas);

    void drawBorder(Canvas canvas);

    void drawForeground(Canvas canvas);

    int getState();

    void setState(int state);
}
