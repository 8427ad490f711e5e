/*
 * Holds shared gradient tables, a Path and paints for drawing shadows. setBaseColor derives three
 * alpha variants of one color, and the constructor calls it once with opaque black.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {

  // ambient color stops and their positions
  public static final int[] ambientColors = new int[3];
  /**
   * Static and shared by every instance; the color arrays start zero-filled, while spot positions
   * repeat the 0 stop to give four stops.
   */
  public static final float[] ambientPositions = new float[]{0f, 0.5f, 1f};

  // spot color stops and their positions
  public static final int[] spotColors = new int[4];
  public static final float[] spotPositions = new float[]{0f, 0f, 0.5f, 1f};

  public final Path path = new Path();
  public final Paint clearPaint = new Paint();
  public final Paint shadowPaint;
  public final Paint ambientPaint;
  public final Paint spotPaint;

  public int ambientColor;
  public int spotColor;
  public int baseColor;

  public ShadowPainter() {
    // ambientPaint must exist before setBaseColor runs, since that method writes to it.
    ambientPaint = new Paint();
    setBaseColor(0xFF000000);
    clearPaint.setColor(0x00000000);
    shadowPaint = new Paint(Paint.DITHER_FLAG);
    shadowPaint.setStyle(Paint.Style.FILL);
    // Copies shadowPaint's dither flag and FILL style, so it has to follow those two settings.
    spotPaint = new Paint(shadowPaint);
  }

  public final void setBaseColor(int baseColor) {
    // Alphas 68, 20 and 0 out of 255: for 0xFF000000, ambient becomes 0x44000000, spot 0x14000000
    // and base 0x00000000.
    this.ambientColor = ColorUtils.setAlphaComponent(baseColor, 68);
    this.spotColor = ColorUtils.setAlphaComponent(baseColor, 20);
    this.baseColor = ColorUtils.setAlphaComponent(baseColor, 0);

    // Only ambientPaint takes the new color here; spotPaint and shadowPaint keep theirs.
    ambientPaint.setColor(ambientColor);
  }


}
