/*
 * A fitted bitmap layer sized to a width by height rectangle at the origin, whose underlay
 * drawing, source preparation and extra serialization do nothing.
 */
package app.collage.layer;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.JsonWriter;

import app.drawing.FittedBitmapLayer;
import app.editor.layer.LayerOptions;

public final class PlaceholderLayer extends FittedBitmapLayer {

  @Override
  public final void drawUnderlay(Canvas canvas) {
  }

  @Override
  public final void prepareSource() {
  }

  @Override
  public final void serializeExtras(JsonWriter jsonWriter) {
  }

  public PlaceholderLayer(int width, int height, LayerOptions layerOptions) {
    super(new RectF(0f, 0f, width, height), layerOptions);
  }

}
