/*
 * Shows a cutout bitmap as a movable layer and draws an outline around its opaque pixels in one of
 * several brush styles. setImage stores the bitmap, computes its bounds and a smaller inset
 * rectangle, builds the bitmap draw matrix, starts EdgeTraceTask in the background, and then sizes
 * or positions the item. When tracing finishes, the source paths are stored and applyMirror scales
 * copies of them into the inset rectangle, and drawContent strokes these copies under the bitmap.
 * applyStyle chooses the outline kind and sets up the paints, and taps on the top icon toggle a
 * horizontal mirror that both matrices follow. While cutoutMode is on, touches sample colors from
 * maskBitmap, and drawForeground marks the finger with a crosshair and a ring.
 */
package app.collage.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.edit.Callback;
import app.editor.layer.BaseElementLayer;
import app.collage.layer.DrawableSticker.EditorHost;
import app.filter.PaintStyle;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.imageprocs.model.Mirror;

import util.ViewUtils;

import java.util.Random;

/**
 * A transformable layer showing a cutout bitmap with a styled outline traced from its
 * opaque edges, a horizontal mirror toggle and a color picking mode that samples the
 * image under the finger.
 */
public final class CutoutBrushView extends TransformableItem implements Callback {

  /**
   * Has no members. Every use casts listener to EditorHost, so any listener that is set must be an
   * EditorHost, or the cast throws ClassCastException.
   */
  public interface CutoutListener {
  }

  /**
   * backupBitmap is a mutable copy made in setImage, or the same object as sourceBitmap if the
   * copy ran out of memory.
   */
  public Bitmap sourceBitmap, backupBitmap;
  /**
   * Full bitmap rectangle at its pixel size, starting at the origin; getBounds2 returns it.
   */
  public RectF bounds;
  /**
   * bounds shrunk on every side. The bitmap and the traced paths are both scaled into this
   * rectangle.
   */
  public RectF insetBounds;
  public String brushName;
  public Matrix drawMatrix = new Matrix(); // maps the bitmap into its inset bounds
  public Matrix pathMatrix = new Matrix(); // maps the traced outline paths
  public boolean shadowEnabled = false;
  public boolean glowEnabled = false;

  public int layerIndex = -1;
  public int strokeColor;
  /**
   * Outline width in pixels: first a dimension resource, then replaced in applyStyle by the style
   * width converted from dp.
   */
  public int strokeWidth2 = 1;
  public int baseStroke = 1;
  public Paint strokePaint;
  public Paint glowPaint;
  public Paint.Style paintStyle = Paint.Style.STROKE;
  public Paint highlightPaint;
  /**
   * Its fontSize field selects which outline drawContent strokes; while null, only the bitmap is
   * drawn.
   */
  public PaintStyle brushStyle;
  public float dashLength = 20.0f;
  /**
   * innerPath, midPath and outerPath are the drawn copies, rebuilt by applyMirror from the source
   * paths below. The source paths are in bitmap pixel coordinates and are filled by EdgeTraceTask.
   */
  public Path innerPath;
  public Path midPath;
  public Path outerPath;
  public Path sourceInnerPath;
  public Path sourceMidPath;
  public Path sourceOuterPath;
  public int outerWidth = 5;
  public CutoutListener listener;
  /**
   * When true, setImage skips copying, bounds, tracing and sizing, and only redraws.
   */
  public boolean restored = false;
  public Paint bitmapPaint;
  public Random random;
  public int mode2 = 0;
  public Mirror mirror = Mirror.NONE;
  /**
   * A one-shot flag: the next setImage matches this item to sourceView's size and places it near
   * sourceView's center, then clears the flag.
   */
  public boolean pendingRestore = false;

  /**
   * Ratios of sourceView's size to this item's mapped size, applied through setScaleTo.
   */
  public float scaleX2 = 1.0f, scaleY2 = 1.0f;

  public int randomSeed = 0;
  public float downX;
  public float downY;
  public CornerPathEffect cornerEffect;
  public int alpha = 255;
  public boolean useLinePath = false;
  /**
   * Color picking mode: onTouchEvent consumes every event instead of transforming the item;
   * resetGestureState clears it.
   */
  public boolean cutoutMode = false;
  /**
   * While true during color picking, drawForeground draws the crosshair and ring at touchX and
   * touchY.
   */
  public boolean touchActive = false;
  public float touchX;
  public float touchY;
  public Paint ringPaint;
  public Paint crosshairPaint;
  public int circleRadius = 100;
  public int ringWidth = 10;
  public int crosshairHalf = 5;
  public int crosshairStroke = 2;
  /**
   * Not assigned in this class; applyColorAt does nothing until maskBitmap and maskCanvas are set.
   */
  public Bitmap maskBitmap;
  public Canvas maskCanvas;
  public RectF maskRect;
  /**
   * A move must exceed this many pixels from the down point, on either axis, before a new color is
   * sampled.
   */
  public int touchSlop = 0;
  public CutoutBrushView sourceView;

  public CutoutBrushView(BaseElementLayer controller, String name) {
    super(controller);
    ViewUtils.dpToPx(controller.context, 2f);
    strokeColor = Color.parseColor("#000000");
    cornerEffect = new CornerPathEffect(200);

    this.brushName = name;
    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    bitmapPaint.setAntiAlias(true);
    random = new Random();

    mode = 2;
    resources.getDimensionPixelSize(R.dimen.editor_image_padding);

    strokeWidth2 = resources.getDimensionPixelSize(R.dimen.editor_stroke_width);
    dashLength = resources.getDimensionPixelSize(R.dimen.editor_stroke_dash);
    outerWidth = resources.getDimensionPixelSize(R.dimen.editor_stroke_outer_width);

    innerPath = new Path();
    midPath = new Path();
    outerPath = new Path();
    sourceInnerPath = new Path();
    sourceMidPath = new Path();
    sourceOuterPath = new Path();
    strokePaint = new Paint();
    strokePaint.setColor(strokeColor);
    strokePaint.setStrokeWidth(strokeWidth2);
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    // Starts as FILL; applyStyle replaces this with the style's own paint style.
    strokePaint.setStyle(Paint.Style.FILL);

    glowPaint = new Paint();
    glowPaint.setColor(Color.WHITE);
    glowPaint.setStrokeWidth(strokeWidth2 * 1.3f);
    glowPaint.setStyle(Paint.Style.FILL);
    glowPaint.setAntiAlias(true);
    glowPaint.setStrokeJoin(Paint.Join.ROUND);
    glowPaint.setStrokeCap(Paint.Cap.ROUND);
    glowPaint.setPathEffect(cornerEffect);
    // The 30 px normal blur softens the glow paint, which only the case 7 outline uses.
    BlurMaskFilter blurMaskFilter = new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL);
    glowPaint.setMaskFilter(blurMaskFilter);

    highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    highlightPaint.setColor(Color.RED);
    highlightPaint.setStrokeWidth(strokeWidth2);
    highlightPaint.setAntiAlias(true);
    highlightPaint.setStrokeJoin(Paint.Join.ROUND);
    highlightPaint.setStrokeCap(Paint.Cap.ROUND);
    highlightPaint.setStyle(Paint.Style.FILL);
    highlightPaint.setPathEffect(cornerEffect);

    // The picker ring has a 30 dp radius and a 10 dp width, and each crosshair arm reaches 2 dp
    // from the touch point.
    circleRadius = ViewUtils.dpToPx(controller.context, 30f);
    crosshairHalf = ViewUtils.dpToPx(controller.context, 2f);
    ringWidth = ViewUtils.dpToPx(controller.context, 10f);
    ringPaint = new Paint();
    ringPaint.setColor(Color.WHITE);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeJoin(Paint.Join.ROUND);
    ringPaint.setAntiAlias(true);
    ringPaint.setStrokeWidth(ringWidth);

    crosshairStroke = ViewUtils.dpToPx(controller.context, 1f);
    crosshairPaint = new Paint();
    crosshairPaint.setColor(Color.WHITE);
    crosshairPaint.setStrokeWidth(crosshairStroke);
    crosshairPaint.setStyle(Paint.Style.STROKE);
    crosshairPaint.setStrokeJoin(Paint.Join.ROUND);
    crosshairPaint.setAntiAlias(true);

    randomSeed = random.nextInt(10000);
    // The top icon toggles the mirror (onTopLayerTap) and the bottom icon forwards a plus click
    // (onBottomLayerTap).
    topLayerIcon = resources.getDrawable(R.drawable.editor_cutout_ic_flip);
    bottomLayerIcon = resources.getDrawable(R.drawable.editor_ic_plus);
    mode = 5;
    touchSlop = ViewConfiguration.get(controller.context)
        .getScaledTouchSlop();
  }

  /**
   * Besides doing the setup, this notifies the host through onImageLoaded on every call, even when
   * the bitmap is null or recycled.
   */
  @Override
  public final void setImage(Object obj) {
    sourceBitmap = (Bitmap) obj;
    boolean prepared = false;
    if (sourceBitmap != null && !restored && !sourceBitmap.isRecycled()) {
      try {
        // A mutable copy keeps a separate, editable backup of the bitmap.
        backupBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
      } catch (OutOfMemoryError error) {
        System.gc();
        // If memory runs out, the backup is the same object as the source, so changes to one show
        // in both.
        backupBitmap = sourceBitmap;
      }
      bounds = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
      // The longer side is inset by 9% and the shorter side by 10%. For a 1000x500 bitmap, insetX
      // = 100 and insetY = 50; since 100 > 50, insetX becomes 90, which gives insetBounds (90, 50,
      // 910, 450).
      float insetX = bounds.width() * 0.1f;
      float insetY = bounds.height() * 0.1f;
      if (insetX > insetY) {
        insetX = bounds.width() * 0.09f;
      } else {
        insetY = bounds.height() * 0.09f;
      }
      insetBounds = new RectF(bounds.left + insetX, bounds.top + insetY, bounds.right - insetX,
          bounds.bottom - insetY);
      // Must come after insetBounds is set, because updateBaseMatrix divides the inset size by the
      // bounds size.
      updateBaseMatrix();
      // Tracing runs off the main thread, so the outline paths stay empty, and only the bitmap
      // draws, until onPostExecute fills them.
      new EdgeTraceTask().execute(sourceBitmap);
      if (updateTransform()) {
        refresh();
      }
      if (pendingRestore) {
        if (sourceView != null) {
          float imageGutter = insetBounds.width() * 0.15f;
          // Gives a random ± offset of 15% of the inset width on each axis. The cast truncates
          // before the sign is applied: a width of 820 gives 123, so each offset is +123 or -123.
          int offsetX = (int) imageGutter * (random.nextInt(2) == 1 ? 1 : -1);
          int offsetY = (int) imageGutter * (random.nextInt(2) == 1 ? 1 : -1);

          RectF targetFrame = sourceView.mappedBounds;
          float[] targetCorners = sourceView.cornerPoints;
          // NaN compares unequal to 0, so without this reset a NaN angle would send the code into
          // the rotated branch.
          if (Float.isNaN(sourceView.degree)) {
            sourceView.degree = 0;
          }
          if (sourceView.degree != 0) {
            // When the item is rotated, the size comes from distances between cornerPoints instead
            // of mappedBounds. Points (0,1) to (2,3) give the width and (0,1) to (4,5) give the
            // height; for example, deltas of 30 and 40 give a width of 50.
            float corner1DeltaX = targetCorners[2] - targetCorners[0];
            float corner1DeltaY = targetCorners[3] - targetCorners[1];
            float corner2DeltaX = targetCorners[4] - targetCorners[0];
            float corner2DeltaY = targetCorners[5] - targetCorners[1];

            float width = (float) Math.sqrt(corner1DeltaX * corner1DeltaX + corner1DeltaY * corner1DeltaY);
            float height = (float) Math.sqrt(corner2DeltaX * corner2DeltaX + corner2DeltaY * corner2DeltaY);

            // This compares sizes: a sourceView 200 wide and this item 100 wide give scaleX2 = 2.
            scaleX2 = width / mappedBounds.width();
            scaleY2 = height / mappedBounds.height();
          } else {
            scaleX2 = sourceView.mappedBounds.width() / mappedBounds.width();
            scaleY2 = sourceView.mappedBounds.height() / mappedBounds.height();
          }

          setScaleTo(scaleX2, scaleY2, false);
          // Moves this item's center onto sourceView's center, plus the random offset.
          float translateX = targetFrame.centerX() - mappedBounds.centerX() + offsetX;
          float translateY = targetFrame.centerY() - mappedBounds.centerY() + offsetY;
          translateBy(translateX, translateY);

        }
        // Marks the item as placed, so the default fit below is skipped.
        prepared = true;
        pendingRestore = false;
      }
      if (!prepared) {
        // Default fit. If either ratio is at least 1, s is the smaller ratio. If both are below 1,
        // s is inverted and then halved, or quartered when width/height ≥ 2. Example: ratios 0.82
        // and 0.4 give min 0.4, so s = 2.5; 0.82/0.4 = 2.05, so s = 0.625.
        float widthRatio = insetBounds.width() * 1f / this.baseRect.width();
        float heightRatio = insetBounds.height() * 1f / this.baseRect.height();
        float s = Math.min(widthRatio, heightRatio);
        if (widthRatio < 1f && heightRatio < 1f) {
          s = 1f / s;
          if (widthRatio / heightRatio < 2) {
            s /= 2f;
          } else {
            s /= 4f;
          }
        }
        setScaleTo(s, s, false);
      }
    }
    if (restored) {
      refresh();
    }
    if (listener != null) {
      EditorHost.EditorCallback editorCallback = ((EditorHost) listener).editorCallback;
      if (editorCallback != null) {
        editorCallback.onImageLoaded();
      }
    }
  }

  /**
   * The outline is drawn before the bitmap, so the bitmap covers the part of any stroke that lies
   * inside the shape.
   */
  @Override
  public final void drawContent(Canvas canvas) {
    if (sourceBitmap != null) {
      if (brushStyle != null) {
        // Kinds: 0 draws no outline; 3 draws a black border plus a colored inner stroke; 4 draws
        // the outer path; 6 draws the half shape; 7 draws a glow plus the outer path; 8 draws a
        // highlight plus the outer path; any other value strokes the inner path.
        switch (brushStyle.fontSize) {
          case 0:
            break;
          case 3:
            if (!innerPath.isEmpty()) {
              // Draws a black stroke outerWidth wider first, then restores the width and color, so
              // the colored stroke sits on top and later draws use the styled paint.
              strokePaint.setStrokeWidth(strokeWidth2 + outerWidth);
              strokePaint.setColor(Color.BLACK);
              canvas.drawPath(innerPath, strokePaint);
              strokePaint.setStrokeWidth(strokeWidth2);
              strokePaint.setColor(strokeColor);
              canvas.drawPath(innerPath, strokePaint);
            }
            break;
          case 4:
            if (!outerPath.isEmpty()) {
              canvas.drawPath(outerPath, strokePaint);
            }
            break;
          case 6:
            if (!midPath.isEmpty()) {
              canvas.drawPath(midPath, strokePaint);
            }
            break;
          case 7:
            // Only outerPath is checked here, although innerPath is also drawn with the glow
            // paint.
            if (!outerPath.isEmpty()) {
              // The glow is 1.5 times the stroke width and matches the stroke color.
              glowPaint.setStrokeWidth(strokeWidth2 * 1.5f);
              glowPaint.setColor(strokeColor);
              canvas.drawPath(innerPath, glowPaint);
              canvas.drawPath(outerPath, strokePaint);
            }
            break;
          case 8:
            if (!outerPath.isEmpty()) {
              // The highlight paint is twice the stroke width (set in applyStyle) and is drawn
              // first, so it shows as a band around the stroke.
              canvas.drawPath(outerPath, highlightPaint);
              canvas.drawPath(outerPath, strokePaint);
            }
            break;
          default:
            if (!innerPath.isEmpty()) {
              canvas.drawPath(innerPath, strokePaint);
            }
            break;
        }
      }
      canvas.drawBitmap(sourceBitmap, drawMatrix, bitmapPaint);
    }
  }

  @Override
  public final void drawUnderlay(Canvas canvas) {
  }

  @Override
  public final RectF getBounds2() {
    return bounds;
  }

  /**
   * Traces the left and right opaque edges of the bitmap every 4 pixels into outline
   * paths, both exactly on the edge and pushed outwards by an offset.
   */
  public final class EdgeTraceTask extends AsyncTask<Bitmap, Void, String> {

    @Override
    public final String doInBackground(Bitmap... bitmaps) {
      Context context = callback.context;
      Bitmap bitmap = bitmaps[0];
      Path offsetOutline = new Path();
      Path halfShape = new Path();
      new Path();
      Path edgeOutline = new Path();
      Path offsetTrace = new Path();
      Path halfTrace = new Path();
      Path edgeTrace = new Path();
      // Points pushed out by offset. Rows at or below upper2 move down, and rows at or above
      // lower2 move up, so the outline clears the top and bottom. With height 1000 and offset 36:
      // upper2 = 960 and lower2 = 72, so row 980 maps to 1016 and row 40 maps to 4.
      int offset = ViewUtils.dpToPx(context, 12f);
      int upper2 = bitmap.getHeight() - 4 - offset;
      int lower2 = offset * 2;

      // left edge, top to bottom
      for (int y = 0; y < bitmap.getHeight(); y += 4) {
        // Steps x by 4 and stops at the first opaque pixel whose left neighbor, 4 px away, is
        // transparent, or at the first opaque pixel at x = 4 or 8. A row with no match adds no
        // point.
        int x = 4;
        while (x < bitmap.getWidth()) {
          int pixelCurrent = bitmap.getPixel(x, y);
          int pixelLeft = bitmap.getPixel(x - 4, y);
          boolean transparentCurrent = Color.alpha(pixelCurrent) == 0;
          boolean transparentLeft = Color.alpha(pixelLeft) == 0;
          if ((transparentCurrent || !transparentLeft) && (x >= 12 || transparentCurrent)) {
            x += 4;
            continue;
          }
          // The point is moved left by offset; if it reaches 0 or less, it is pinned to -offset,
          // so x = 20 with offset 36 becomes -36.
          int px = x - offset;
          if (px <= 0) {
            px = -offset;
          }
          int py;
          if (y >= upper2) {
            py = y + offset;
          } else if (y <= lower2) {
            py = y - offset;
          } else {
            py = y;
          }
          // The first matched row starts both paths with moveTo, and each later match continues
          // them with lineTo.
          if (offsetTrace.isEmpty()) {
            offsetTrace.moveTo(px, py);
            edgeTrace.moveTo(x, y);
          } else {
            offsetTrace.lineTo(px, py);
            edgeTrace.lineTo(x, y);
          }
          break;
        }
      }

      // left half of the shape, closed along the vertical center line
      halfTrace.addPath(offsetTrace);
      // The left trace is closed through the bottom center and the top center, giving the region
      // between the left outline and the vertical center line. It is copied before any right-edge
      // points are added.
      halfTrace.lineTo(bitmap.getWidth() / 2, bitmap.getHeight());
      halfTrace.lineTo(bitmap.getWidth() / 2, 0);
      halfTrace.close();
      halfShape.addPath(halfTrace);

      // right edge, bottom to top
      int y = bitmap.getHeight();
      // Rows are scanned from height-4 upwards, stopping above y = 4, so the right side continues
      // the same paths in reverse and forms a loop around the shape.
      while (true) {
        y -= 4;
        if (y <= 4) {
          break;
        }
        int left;
        // Scanning leftwards, a point is taken where the pixel 4 px to the left is opaque and the
        // current one is transparent, or where that left pixel is opaque within 12 px of the right
        // border.
        for (int x = bitmap.getWidth() - 4; x > 4; x = left) {
          left = x - 4;
          int pixelLeft = bitmap.getPixel(left, y);
          int pixelCurrent = bitmap.getPixel(x, y);
          boolean transparentLeft = Color.alpha(pixelLeft) == 0;
          boolean transparentCurrent = Color.alpha(pixelCurrent) == 0;
          if ((!transparentLeft && transparentCurrent) || (x > bitmap.getWidth() - 12 && !transparentLeft)) {
            int px = x + offset;
            if (px >= bitmap.getWidth()) {
              px = bitmap.getWidth() + offset;
            }
            int py;
            if (y >= upper2) {
              py = y + offset;
            } else if (y <= lower2) {
              py = y - offset;
            } else {
              py = y;
            }
            if (offsetTrace.isEmpty()) {
              offsetTrace.moveTo(px, py);
              edgeTrace.moveTo(x, y);
              break;
            }
            offsetTrace.lineTo(px, py);
            edgeTrace.lineTo(x, y);
            break;
          }
        }
      }
      // Closing joins the last right-edge point back to the first left-edge point.
      offsetTrace.close();
      edgeTrace.close();
      offsetOutline.addPath(offsetTrace);
      edgeOutline.addPath(edgeTrace);

      // The finished paths are stored in fields so that onPostExecute, which runs on the main
      // thread, can read them.
      tracedOffset = offsetOutline;
      tracedEdge = edgeOutline;
      tracedHalf = halfShape;

      return null;
    }

    private Path tracedOffset, tracedEdge, tracedHalf;

    public EdgeTraceTask() {

    }

    @Override
    public final void onPostExecute(String path) {
      super.onPostExecute(path);
      // useLinePath chooses the exact edge trace or the offset trace for the inner outline.
      // sourceInnerPath takes the traced object itself, while the mid and outer paths are copied
      // into their existing objects.
      if (useLinePath) {
        sourceInnerPath = tracedEdge;
      } else {
        sourceInnerPath = tracedOffset;
      }

      sourceMidPath.reset();
      sourceMidPath.addPath(tracedHalf);

      sourceOuterPath.reset();
      sourceOuterPath.addPath(tracedEdge);
      // Builds the scaled, mirrored copies of the new source paths, then redraws.
      applyMirror(mirror);
      refresh();
    }
  }

  @Override
  public final void onTopLayerTap() {
    // ignores taps that follow the previous one within 500 ms
    long now = System.currentTimeMillis();
    boolean clickAllowed = now - ViewUtils.lastClickTime >= 500;
    ViewUtils.lastClickTime = now;
    if (clickAllowed) {
      // Only NONE and HORIZONTAL toggle; any other value is kept as it is.
      if (mirror == Mirror.NONE) {
        mirror = Mirror.HORIZONTAL;
      } else if (mirror == Mirror.HORIZONTAL) {
        mirror = Mirror.NONE;
      }
      applyMirror(mirror);
      // Both matrices are rebuilt, so the bitmap and the outline flip together.
      updateBaseMatrix();
      refresh();
    }
  }

  /**
   * Scales the bitmap from bounds into insetBounds about the bounds center. Example: 1000x500 into
   * 820x400 gives 0.82 by 0.8 about (500, 250). Mirroring negates the x scale about the same
   * center.
   */
  public final void updateBaseMatrix() {
    drawMatrix.reset();
    float scaleX = 1.0f * insetBounds.width() / bounds.width();
    float scaleY = 1.0f * insetBounds.height() / bounds.height();
    if (mirror == Mirror.HORIZONTAL) {
      drawMatrix.setScale(-scaleX * 1, scaleY, bounds.centerX(), bounds.centerY());
    } else if (mirror == Mirror.NONE) {
      drawMatrix.setScale(scaleX, scaleY, bounds.centerX(), bounds.centerY());
    }
  }

  public final void applyMirror(Mirror mirror) {
    if (sourceBitmap == null || insetBounds == null) {
      return;
    }
    // The source paths are copied again on every call, so repeated mirroring never stacks
    // transforms.
    pathMatrix.reset();
    innerPath.reset();
    midPath.reset();
    outerPath.reset();
    innerPath.addPath(sourceInnerPath);
    midPath.addPath(sourceMidPath);
    outerPath.addPath(sourceOuterPath);
    // Unlike drawMatrix, this scales about insetBounds' center. The insets are equal on opposite
    // sides, so that center is the same as bounds' center.
    float scaleX = 1.0f * insetBounds.width() / sourceBitmap.getWidth();
    float scaleY = 1.0f * insetBounds.height() / sourceBitmap.getHeight();
    if (mirror == Mirror.HORIZONTAL) {
      pathMatrix.setScale(-scaleX, scaleY, insetBounds.centerX(), insetBounds.centerY());
    } else if (mirror == Mirror.NONE) {
      pathMatrix.setScale(scaleX, scaleY, insetBounds.centerX(), insetBounds.centerY());
    }

    if (useLinePath) {
      Matrix lineMatrix = new Matrix();
      if (mirror == Mirror.HORIZONTAL) {
        // The exact-edge line gets 0.1 more scale on each axis, so it sits slightly outside the
        // bitmap edge. For example, 0.82 becomes 0.92.
        lineMatrix.setScale(-(scaleX + 0.1f), (scaleY + 0.1f), insetBounds.centerX(), insetBounds.centerY());
      } else if (mirror == Mirror.NONE) {
        lineMatrix.setScale(scaleX + 0.1f, (scaleY + 0.1f), insetBounds.centerX(), insetBounds.centerY());
      }
      innerPath.transform(lineMatrix);

    } else {
      innerPath.transform(pathMatrix);
    }
    midPath.transform(pathMatrix);
    outerPath.transform(pathMatrix);
  }

  @Override
  public final void onBottomLayerTap() {
    // With no listener, a tap is ignored and does not update the shared click time.
    if (listener != null) {
      // ignores taps that follow the previous one within 500 ms
      long now = System.currentTimeMillis();
      boolean clickAllowed = now - ViewUtils.lastClickTime >= 500;
      ViewUtils.lastClickTime = now;
      if (clickAllowed) {
        EditorHost.EditorCallback editorCallback = ((EditorHost) listener).editorCallback;
        if (editorCallback != null) {
          editorCallback.onPlusClicked();
        }
      }
    }
  }

  public final void applyStyle(PaintStyle style) {
    brushStyle = style;
    // Color.parseColor throws IllegalArgumentException if fontName is not a parsable color.
    strokeColor = Color.parseColor(style.fontName);
    shadowEnabled = style.italic;
    glowEnabled = style.underline;
    layerIndex = style.alpha;
    baseStroke = style.strokeWidth;
    // The style width is in dp; strokeWidth2 holds the same width in pixels.
    strokeWidth2 = ViewUtils.dpToPx(callback.context, baseStroke);
    paintStyle = style.style;
    strokePaint.setStrokeWidth(strokeWidth2);
    strokePaint.setColor(strokeColor);
    strokePaint.setStyle(paintStyle);
    highlightPaint.setStrokeWidth(strokeWidth2 * 2);
    highlightPaint.setStyle(paintStyle);
    // Dashes are twice the stroke width, with a phase of half a dash: a 6 px stroke gives 12 on,
    // 12 off, starting 6 in.
    dashLength = strokeWidth2 * 2;
    if (style.bold) {
      DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashLength, dashLength}, dashLength / 2);
      strokePaint.setPathEffect(dashPathEffect);
    } else {
      strokePaint.setPathEffect(null);
    }

    // This runs after the dash setup, so kind 3 always uses the corner effect, even when the style
    // is bold.
    if (style.fontSize == 3) {
      strokePaint.setPathEffect(cornerEffect);
    }

    refresh();
  }

  @Override
  public final void prepareSource() {
  }

  @Override
  public final void onError() {
  }

  @Override
  public final void serializeExtras(JsonWriter writer) {
  }

  @Override
  public final void serialize(JsonWriter writer) {
  }

  @Override
  public final void resetGestureState(MotionEvent event) {
    touchActive = false;
    // The host is told that color picking finished only once, because cutoutMode is cleared before
    // the callback runs.
    if (listener != null && cutoutMode) {
      cutoutMode = false;
      EditorHost.EditorCallback cb = ((EditorHost) listener).editorCallback;
      if (cb != null) {
        cb.onColorPickFinished();
      }
    }
    super.resetGestureState(event);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // Color picking consumes every event, so the item cannot be moved or scaled until cutoutMode
    // is cleared.
    if (cutoutMode) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          touchX = event.getX();
          downX = touchX;
          touchY = event.getY();
          touchActive = true;
          downY = touchY;
          applyColorAt(touchX, touchY);
          break;
        case MotionEvent.ACTION_MOVE:
          touchX = event.getX();
          touchY = event.getY();
          int dx = (int) (touchX - downX);
          int dy = (int) (touchY - downY);
          // The down point is never updated, so once a move exceeds touchSlop, every later move
          // samples a color. With a slop of 16, dx = 10 does not sample but dx = 20 does.
          if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            touchActive = true;
            applyColorAt(touchX, touchY);
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          touchActive = false;
          break;
        default:
          break;
      }
      return true;
    }
    return super.onTouchEvent(event);
  }

  public final void applyColorAt(float x, float y) {
    if (maskBitmap == null || maskBitmap.isRecycled() || maskCanvas == null) {
      return;
    }
    if (sourceBitmap == null) {
      return;
    }
    // Picks outside the mask are ignored.
    if (x < 0 || y < 0 || x >= maskBitmap.getWidth() || y >= maskBitmap.getHeight()) {
      return;
    }
    // The whole bitmap is drawn into maskRect before every read, so the sampled pixel reflects the
    // current bitmap.
    maskCanvas.drawBitmap(sourceBitmap, null, maskRect, bitmapPaint);
    boolean valid = true;
    touchActive = true;
    int color = maskBitmap.getPixel((int) x, (int) y);
    int r = Color.red(color);
    int b = Color.blue(color);
    int g = Color.green(color);
    int a = Color.alpha(color);

    // A pixel with the alpha at 0 is rejected. The picked color is made opaque.
    if (a == 0) {
      valid = false;
    }
    if (listener != null && valid) {
      // Example: a picked pixel of 0x80FF0000 is reported as 0xFFFF0000.
      int picked = Color.rgb(r, g, b);
      EditorHost.EditorCallback editorCallback = ((EditorHost) listener).editorCallback;
      if (editorCallback != null) {
        editorCallback.onColorPicked(picked);
      }
      // The ring takes on the picked color. A rejected pixel keeps the previous ring color but
      // still causes a redraw.
      ringPaint.setColor(picked);
    }
    refresh();
  }

  @Override
  public final void drawForeground(Canvas canvas) {
    super.drawForeground(canvas);
    if (cutoutMode && touchActive) {
      // This resets the alpha and width on every frame, because the same paint is changed for the
      // halo below.
      crosshairPaint.setAlpha(255);
      crosshairPaint.setStrokeWidth(crosshairStroke);
      canvas.drawLine(touchX - crosshairHalf, touchY, touchX + crosshairHalf, touchY, crosshairPaint);
      canvas.drawLine(touchX, touchY - crosshairHalf, touchX, touchY + crosshairHalf, crosshairPaint);
      crosshairPaint.setAlpha(120);
      crosshairPaint.setStrokeWidth(ringWidth + 2);
      // A translucent band 2 px wider than the ring is drawn under the colored ring, at the same
      // radius.
      canvas.drawCircle(touchX, touchY, circleRadius, crosshairPaint);
      canvas.drawCircle(touchX, touchY, circleRadius, ringPaint);
    }
  }
}
