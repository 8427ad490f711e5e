/*
 * Contract for a hit-testable outlined region that is laid out into a box, inset by scale and
 * translation, and reports changes.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import app.imaging.JsonSerializable;

public interface Shape extends JsonSerializable<Void> {

  interface ChangeListener<T extends Shape> {
    /**
     * Takes no arguments, so listeners re-read the shape themselves.
     */
    void onChanged();
  }

  void setListener(ChangeListener listener);

  RectF getBounds();

  boolean contains(float x, float y);

  void setTranslation(float offset);

  void release();

  int getId();

  Path getPath();

  void setBounds(float left, float top, float right, float bottom, Matrix m);

  void setScale(float scale);

  void reset();

}
