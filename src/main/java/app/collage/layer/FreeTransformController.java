/*
 * Shows a picture cut to the outline of a PathShape, fits it to cover the shape's bounds, and lets
 * the user pinch to scale it. A loaded PooledBitmap arrives in onResult, which records the bitmap
 * size and calls updateMatrix; shape edits arrive in onChanged, which replaces viewBounds and
 * refits. draw then clips or masks the bitmap with the shape path, drawBorder outlines the path,
 * and serialize writes the transform values as JSON. Pinches go from onTouchEvent through the
 * ScaleGestureDetector to onScale and scaleBy, which change scaleX and scaleY and rebuild the
 * matrix with updateMatrix.
 */
package app.collage.layer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.activity.ConcatAndOffsetHelpers;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.util.ArrayList;

import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.collage.crop.CropState;
import app.edit.Callback;
import app.edit.JobGroup;
import app.editor.layer.PosterLayer;
import app.layout.model.PathShape;
import app.shape.Shape;

public final class FreeTransformController implements LayerCallback<JobGroup>, Callback<PooledBitmap>,
    Shape.ChangeListener<Shape>, BorderController {
  public Resources resources;
  public PosterLayer host;
  public boolean isPosterElement;
  /**
   * Bit flags read by drawBorder: 32 hides the border, 8 gives a solid line and 16 a dashed one;
   * the value 8 is also the only state in which pinches start.
   */
  public int state;
  public Paint fillPaint;
  public Paint strokePaint;
  public PathShape shape;

  /**
   * Scratch objects reused by drawBorder on each call, so no path or matrix is allocated per
   * frame.
   */
  public Path clipPath = new Path();
  public Matrix tempMatrix = new Matrix();
  public PooledBitmap source;
  public Bitmap bitmap;
  public RectF sourceBounds;
  public Uri imageUri;
  /** Set when the user replaced the photo of this item. */
  public boolean replaced;
  public boolean firstLoad;
  public Matrix matrix = new Matrix();
  /**
   * Source bounds mapped through the last matrix; updateMatrix reads it as the previous fitted
   * size before overwriting it.
   */
  public RectF fitBounds = new RectF();
  /**
   * When set, the next updateMatrix rescales translateX and translateY to the new fit and applies
   * scale and flip in one step, then clears this flag.
   */
  public boolean pendingReset = false;
  public boolean scaling = false;

  public float translateX;
  public float translateY;
  public final RectF originBounds = new RectF(CropState.UNIT_RECT);
  public float rotation;
  public float scaleX;
  public float scaleY;
  public Mirror mirror;
  public float flipX;
  public float flipY;
  public float fillet;
  public boolean regular;
  public boolean dirty;
  public ScaleGestureDetector scaleDetector;
  /**
   * Factors from the previous scale step; scaleBy adds only the difference to scaleX and scaleY,
   * so they start at 1, the neutral factor.
   */
  public float lastTouchX;
  public float lastTouchY;
  public int borderColor;
  public PorterDuffXfermode xferMode;

  public FreeTransformController(PosterLayer posterLayer, PathShape pathShape) {
    new RectF();
    this.translateX = 0.0f;
    this.translateY = 0.0f;
    this.rotation = 0.0f;
    this.scaleX = 1.0f;
    this.scaleY = 1.0f;
    this.mirror = Mirror.NONE;
    this.flipX = 1.0f;
    this.flipY = 1.0f;
    this.fillet = 0.01f;
    new Path();
    this.regular = true;
    this.dirty = false;
    this.savedMatrix = new Matrix();
    new ArrayList<>();
    this.firstLoad = true;
    this.lastTouchX = 1.0f;
    this.lastTouchY = 1.0f;
    this.host = posterLayer;
    this.resources = posterLayer.context.getResources();
    this.shape = pathShape;
    // Registers this controller for the shape's change callbacks, which arrive in onChanged.
    pathShape.listener = (Shape.ChangeListener<PathShape>) (Shape.ChangeListener) this;
    this.resources.getDimensionPixelSize(R.dimen.editor_sizeDrawIcon);
    this.strokePaint = new Paint(1);
    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
    this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
    PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, 3);
    this.dashEffect = new DashPathEffect(new float[]{5.0f, 15.0f}, 0.0f);
    this.fillPaint = new Paint();
    this.fillPaint.setStrokeWidth(1.0f);
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
    this.fillPaint.setAntiAlias(true);
    // Starting with bit 32 set keeps the border hidden until the state changes.
    this.state = 32;
    this.scaleDetector = new ScaleGestureDetector(this.host.context, this);
    this.borderColor = this.resources.getColor(R.color.editor_color_bolder);
    // SRC_IN keeps bitmap pixels only where the shape path has already been drawn, which draw uses
    // to mask the picture.
    this.xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
  }

  public final void setBorderSwapped(boolean swapped) {
    // Picks one of two border colours and redraws at once.
    if (swapped) {
      this.borderColor = this.resources.getColor(R.color.editor_color_bolder_swap);
    } else {
      this.borderColor = this.resources.getColor(R.color.editor_color_bolder);
    }
    invalidateView();
  }

  public RectF viewBounds = new RectF();
  public Matrix savedMatrix;

  @Override
  public final RectF getBounds2() {
    return viewBounds;
  }

  @Override
  public final void setOuterBorderWidth(int width) {

  }

  @Override
  public final void setInnerBorderWidth(int width) {

  }

  @Override
  public final void onError() {
  }

  @Override
  public final void onChanged() {
    // The view bounds follow the shape; a refit is only possible once a bitmap has set
    // sourceBounds.
    viewBounds = shape.getBounds();
    if (bitmap != null) {
      updateMatrix(true);
    }
  }

  @Override
  public final ShapeType getShapeType() {
    return null;
  }

  @Override
  public final void onResult(PooledBitmap pooledBitmap) {
    source = pooledBitmap;
    // invalidateView runs even when the bitmap is null, so the view still redraws after a failed
    // load.
    bitmap = pooledBitmap.bitmap;
    // Every non-null bitmap sets sourceBounds from its own size.
    if (bitmap != null) {
      firstLoad = false;
      sourceBounds = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
      updateMatrix(true);
    }
    invalidateView();
  }

  @Override
  public final void draw(Canvas canvas) {
    boolean translated = (translateX != 0.0f) || (translateY != 0.0f);
    boolean scaled = (scaleX != 1.0f) || (scaleY != 1.0f);
    // With any translation, scale or rotation the path clip is set before the canvas moves, so the
    // outline stays put while the picture shifts and turns inside it.
    if (translated || scaled || rotation != 0.0f) {
      int sc = canvas.save();
      canvas.clipPath(shape.getPath());
      if (bitmap != null) {
        canvas.translate(translateX, translateY);
        canvas.rotate(rotation, viewBounds.centerX(), viewBounds.centerY());
        canvas.drawBitmap(bitmap, matrix, fillPaint);
      }
      canvas.restoreToCount(sc);
      return;
    }
    if (bitmap != null) {
      // Draw the shape into a layer and mask the bitmap with it
      int sc = canvas.saveLayer(viewBounds, null, Canvas.ALL_SAVE_FLAG);
      canvas.translate(translateX, translateY);
      canvas.rotate(rotation, viewBounds.centerX(), viewBounds.centerY());
      canvas.drawPath(shape.getPath(), fillPaint);
      fillPaint.setXfermode(xferMode);
      canvas.drawBitmap(bitmap, matrix, fillPaint);
      // Clearing the transfer mode keeps later fills with this paint drawn normally.
      fillPaint.setXfermode(null);
      canvas.restoreToCount(sc);
    }
  }

  /** Fits the source bitmap centred into the view bounds, then applies scale and flip. */
  public final void updateMatrix(boolean refit) {
    if (this.sourceBounds == null || this.viewBounds == null) {
      return;
    }
    float width = this.sourceBounds.width();
    float height = this.sourceBounds.height();
    float viewWidth = this.viewBounds.width();
    float viewHeight = this.viewBounds.height();
    float scale;
    float offsetX;
    float offsetY;
    if (width * viewHeight > viewWidth * height) {
      scale = viewHeight / height;
      // The offset on the overflowing axis comes from the helper with an alignment of 0.5; the
      // other axis gets no offset.
      offsetX = ConcatAndOffsetHelpers.alignOffset(width, scale, viewWidth, 0.5f);
      offsetY = 0.0f;
    } else {
      scale = viewWidth / width;
      offsetY = ConcatAndOffsetHelpers.alignOffset(height, scale, viewHeight, 0.5f);
      offsetX = 0.0f;
    }
    float halfWidth = viewWidth / 2.0f;
    float halfHeight = viewHeight / 2.0f;
    // The centre minus half the size is just the view's left or top edge, so the image starts
    // there plus the offset, rounded to whole pixels below.
    float left = (this.viewBounds.centerX() - halfWidth) + offsetX;
    float top = (this.viewBounds.centerY() - halfHeight) + offsetY;
    this.matrix.reset();
    this.matrix.setScale(scale, scale);
    this.matrix.postTranslate(Math.round(left), Math.round(top));
    RectF mapped = new RectF();
    this.matrix.mapRect(mapped, this.sourceBounds);
    if (this.pendingReset) {
      // Keeps a dragged position proportional when the fitted size changes: if the fit grows from
      // 100 to 150 wide with scaleX 1, translateX 10 becomes 15.
      if (Math.abs(this.translateX) > 0.0f || Math.abs(this.translateY) > 0.0f) {
        float ratioX = mapped.width() / this.fitBounds.width();
        float ratioY = mapped.height() / this.fitBounds.height();
        this.translateX = (this.translateX * ratioX) * this.scaleX;
        this.translateY = (this.translateY * ratioY) * this.scaleY;
      }
    } else {
      // Without a pending reset, the user scale and the flip are applied as two separate scales
      // about the fitted centre.
      this.matrix.postScale(this.scaleX, this.scaleY, mapped.centerX(), mapped.centerY());
    }
    float centerX = mapped.centerX();
    float centerY = mapped.centerY();
    if (this.pendingReset) {
      this.pendingReset = false;
      this.matrix.postScale(this.scaleX * this.flipX, this.scaleY * this.flipY, centerX, centerY);
    } else {
      this.matrix.postScale(this.flipX * 1.0f, this.flipY * 1.0f, centerX, centerY);
    }
    // Stores the final mapped rectangle so the next call can compare sizes against it.
    this.matrix.mapRect(this.fitBounds, this.sourceBounds);
  }

  @Override
  public final int getState() {
    return this.state;
  }

  @Override
  public final void setState(int state) {
    // Called by the host through BorderController to change the border state flags.
    throw null;
  }

  @Override
  public final void setFilletBorderWidth(int fillet) {
    this.fillet = (float) fillet;
    invalidateView();
  }

  @Override
  public final void serialize(JsonWriter writer) {
    try {
      writer.beginObject();
      // imageUri must be set before serializing; the registry's own fields follow it in the same
      // object.
      writer.name("IMAGE").value(imageUri.toString());
      ElementRegistry registry = ((com.fenvaro.lib.photos.editor.PhotoEditorActivity) host.editorListener.controller).getElementRegistry(imageUri);
      if (registry != null) {
        registry.serialize(writer);
      }
      writer.name("Params");
      writer.beginObject();
      writer.name("TranslateX").value(translateX);
      writer.name("TranslateY").value(translateY);
      writer.name("ScaleX").value(scaleX);
      writer.name("ScaleY").value(scaleY);
      writer.name("FlipX").value(flipX);
      writer.name("FlipY").value(flipY);
      writer.name("Fillet").value(fillet);
      writer.name("Degree").value(rotation);
      writer.name("isRegular").value(regular);
      writer.name("OriginMapViewBounds").beginArray()
          .value(originBounds.left)
          .value(originBounds.top)
          .value(originBounds.right)
          .value(originBounds.bottom).endArray();
      writer.name("FitBounds").beginArray()
          .value(fitBounds.left)
          .value(fitBounds.top)
          .value(fitBounds.right)
          .value(fitBounds.bottom)
          .endArray();
      writer.endObject();
      writer.endObject();
    } catch (Throwable th) {
      // JsonWriter's IOException and any other throwable leave this method unchecked.
      throw rethrow(th);
    }
  }

  @Override
  public final void drawForeground(Canvas canvas) {
    if (host != null) {
      int hostState = host.state;
    }
  }

  @Override
  public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
    float scaleFactor = scaleGestureDetector.getScaleFactor();
    scaleBy(scaleFactor, scaleFactor);
    return true;
  }

  @Override
  public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
    // Only state 8 starts a pinch; returning false makes the detector ignore the gesture.
    if (state == 8) {
      // While this is set, onTouchEvent hands every event to the detector and returns true.
      scaling = true;
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    scaling = false;
  }

  @Override
  public final void drawBorder(Canvas canvas) {
    int i = state;
    // Draws nothing unless the host is in state 8 and this item's bit 32 is clear.
    if (host == null || host.state != 8 || (i & 32) == 32) {
      return;
    }
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeWidth(10.0f);
    this.strokePaint.setColor(this.borderColor);
    if ((i & 8) == 8) {
      this.strokePaint.setPathEffect(null);
    } else if ((i & 16) == 16) {
      // The dash pattern is 5 pixels drawn and 15 skipped.
      this.strokePaint.setPathEffect(this.dashEffect);
    } else {
      this.strokePaint.setPathEffect(null);
    }
    clipPath.set(shape.getPath());
    tempMatrix.reset();
    // Shrinks the path about its centre by 5 pixels in each dimension, e.g. a 200 pixel wide shape
    // scales by 195 / 200 = 0.975, so most of the 10 pixel stroke lands inside the shape.
    tempMatrix.setScale((viewBounds.width() - 5) / viewBounds.width(),
        (viewBounds.height() - 5) / viewBounds.height(),
        viewBounds.centerX(), viewBounds.centerY());
    clipPath.transform(tempMatrix);
    canvas.drawPath(clipPath, this.strokePaint);
  }

  /** Applies a pinch scale step; the overall scale is kept between 0.5 and 3. */
  public final void scaleBy(float factorX, float factorY) {
    if (this.matrix == null) {
      this.matrix = new Matrix();
    }
    if (this.savedMatrix == null) {
      this.savedMatrix = new Matrix();
    }
    // The detector reports factors per step; the change since the last one is added, so factors
    // 1.0 then 1.1 raise scaleX by 0.1.
    float deltaX = factorX - lastTouchX;
    float deltaY = factorY - lastTouchY;
    scaleX += deltaX;
    scaleY += deltaY;
    matrix.set(savedMatrix);
    matrix.mapRect(fitBounds, sourceBounds);
    matrix.postScale(factorX, factorY, this.fitBounds.centerX(), this.fitBounds.centerY());
    matrix.mapRect(fitBounds, sourceBounds);
    lastTouchX = factorX;
    lastTouchY = factorY;
    dirty = true;
    // Only scaleX is tested, and both axes are set to the limit together.
    if (scaleX < 0.5f) {
      scaleY = 0.5f;
      scaleX = 0.5f;
    }
    if (scaleX > 3.0f) {
      scaleY = 3.0f;
      scaleX = 3.0f;
    }

    // The final matrix is rebuilt here from the new scaleX and scaleY.
    updateMatrix(true);
  }

  public DashPathEffect dashEffect;

  public final boolean onTouchEvent(MotionEvent motionEvent) {
    // The detector sees every event first so a pinch can begin at any point.
    scaleDetector.onTouchEvent(motionEvent);
    if (scaling) {
      return true;
    }
    // Records the current matrix as the base that scaleBy starts from.
    savedMatrix.set(matrix);
    boolean isValid = true;
    int x = (int) motionEvent.getX();
    int y = (int) motionEvent.getY();
    int action = motionEvent.getAction();
    // Action codes: 0 is ACTION_DOWN, 2 ACTION_MOVE and 6 ACTION_POINTER_UP; a move with one
    // finger is consumed and every other non-down action returns false.
    if (action != 0) {
      if (action != 2) {
        if (action == 6) {
          motionEvent.getX(1);
          motionEvent.getY(1);
        }
      } else if (motionEvent.getPointerCount() == 1) {
        return true;
      }
      return false;
    } else {
      // While in state 8 every touch is accepted, otherwise only touches inside the shape
      boolean inside = shape.contains(x, y);
      if (state != 8) {
        isValid = inside;
      }
    }
    return isValid;
  }

  public final void invalidateView() {
    // All redraw requests go through the host; without a host nothing happens.
    if (host != null) {
      host.release();
    }
  }

  /** Rethrows any throwable without declaring checked exceptions. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
