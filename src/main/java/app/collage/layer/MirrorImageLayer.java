/*
 * Shows one photo as a movable layer that can be mirrored on either axis. deserialize reads the
 * image URI, the sticker element, the mirror code and any presets, and returns a JobGroup owned by
 * this layer whose result later reaches onResult. onResult copies the bitmap, sets up bounds once
 * from the element's scale, and fits any later bitmap into those bounds. setMirror rebuilds the
 * matrix from the element scale and signed flip factors, and serialize writes the image, element
 * fields and mirror back out.
 */
package app.collage.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.model.Mirror;

import app.bitmap.BitmapPool;
import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.edit.Callback;
import app.edit.JobGroup;
import app.edit.PresetJob;
import app.editor.layer.FreeEffectSplicingLayer;
import parser.LayerItemFactory;
import app.sticker2.StickerElement;
import editor.BaseEditor;

public final class MirrorImageLayer extends TransformableItem implements Callback {
  public boolean fromJson = false;
  /** Set when the user replaced the photo of this item. */
  public boolean replaced;
  /**
   * Flip factors of plus or minus 1 that setMirror derives from mirror and onResult applies after
   * fitting.
   */
  public Mirror mirror = Mirror.NONE;
  public float scaleX = 1.0f;
  public float scaleY = 1.0f;
  public Matrix matrix = new Matrix();
  public Paint bitmapPaint;
  public Bitmap bitmap;
  public PooledBitmap source;
  public Uri imageUri;
  public int index = 0;
  public boolean resetMirror = false;
  public boolean needsLayout = true;
  /**
   * Multiplied with the element's scale when the first bitmap sets up bounds.
   */
  public float fitScale = 1f;
  /**
   * Null until the first bitmap is laid out; setMirror and the refit in onResult both need it.
   */
  public RectF bounds;
  public StickerElement item;

  public MirrorImageLayer(FreeEffectSplicingLayer freeEffectSplicingLayer,
                          StickerElement stickerElement) {
    super(freeEffectSplicingLayer);
    item = stickerElement;
    CornerPathEffect cornerPathEffect = new CornerPathEffect(2.0f);
    bitmapPaint = new Paint(1);
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setPathEffect(cornerPathEffect);
    showBorder = true;
    deleteEnabled = false;
    mode = 4;
  }

  @Override
  public final RectF getBounds2() {
    return bounds;
  }

  @Override
  public final void drawContent(Canvas canvas) {
    if (bitmap != null) {
      canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }
  }

  public final void setMirror(Mirror mirror) {
    // Without all four inputs the layer is only refreshed and the mirror is left unchanged.
    if (mirror == null || matrix == null || bounds == null || item == null) {
      refresh();
      return;
    }
    this.mirror = mirror;
    switch (mirror) {
      case NONE:
        scaleX = 1.0f;
        scaleY = 1.0f;
        break;
      case HORIZONTAL:
        scaleX = -1.0f;
        scaleY = 1.0f;
        break;
      case VERTICAL:
        scaleX = 1.0f;
        scaleY = -1.0f;
        break;
      case BOTH:
        scaleX = -1.0f;
        scaleY = -1.0f;
        break;
      default:
        break;
    }
    float scale = item.scale;
    // Replaces the whole matrix with the element scale times the flip about the bounds centre;
    // with scale 0.5 and HORIZONTAL this is setScale(-0.5, 0.5, cx, cy).
    matrix.setScale(scale * scaleX, scale * scaleY, bounds.centerX(), bounds.centerY());
    refresh();
  }

  @Override
  public final JobGroup deserialize(JSONObject jsonObject, PipeType pipeType) {
    super.deserialize(jsonObject, pipeType);
    fromJson = true;
    // Marks the layer as restored, so onResult keeps the restored transform and reapplies the
    // stored mirror.
    imageUri = Uri.parse(jsonObject.getString("IMAGE"));
    item = LayerItemFactory.parseElement(jsonObject);
    JobGroup group = new JobGroup(pipeType, imageUri);
    // The mirror mode is stored as the character code of N, V, H or B
    char mirrorCode = (char) jsonObject.getIntValue("FreeMirror");
    // Any other code leaves mirror null, which setMirror treats as only a refresh and serialize
    // skips.
    mirror = mirrorCode == 'N' ? Mirror.NONE : mirrorCode == 'V' ? Mirror.VERTICAL : mirrorCode == 'H' ? Mirror.HORIZONTAL : mirrorCode == 'B' ? Mirror.BOTH : null;
    JSONArray jsonArray = jsonObject.getJSONArray("PRESETS");
    if (jsonArray != null) {
      int size = jsonArray.size();
      for (int i = 0; i < size; i++) {
        JSONObject presetObject = jsonArray.getJSONObject(i);
        int processType = presetObject.getIntValue("ProcessType");
        // Each stored preset becomes a job on the same image, kept at its aspect ratio and added
        // in stored order.
        PresetJob presetJob = new PresetJob(pipeType, processType);
        presetJob.uri = this.imageUri;
        presetJob.owner = this;
        presetJob.keepAspect = true;
        presetJob.parsePresets(presetObject);
        group.add(presetJob);
      }
    }
    group.owner = this;
    return group;
  }

  @Override
  public final void onResult(Object obj) {
    PooledBitmap pooledBitmap = (PooledBitmap) obj;
    source = pooledBitmap;
    Bitmap sourceBitmap = pooledBitmap.bitmap;
    Bitmap bitmap = null;
    if (sourceBitmap != null) {
      BitmapPool pool = pooledBitmap.pool;
      // Without a pool the bitmap comes from Bitmap.createBitmap of the source instead.
      if (pool != null) {
        // Copy into a pooled bitmap; on failure the source bitmap is used as is
        synchronized (pool) {
          Bitmap copy = pool.obtain(sourceBitmap.getWidth(), sourceBitmap.getHeight());
          try {
            new Canvas(copy).drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
            sourceBitmap = copy;
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        }
        bitmap = sourceBitmap;
      }
      if (bitmap == null) {
        bitmap = Bitmap.createBitmap(pooledBitmap.bitmap);
      }
    }
    this.bitmap = bitmap;
    try {
      // Layout runs once, for the first non-null bitmap. A later source is drawn into that box
      // whatever its size (a save gets the preview picture first, then its own smaller one).
      if (this.bitmap != null && needsLayout) {
        needsLayout = false;
        RectF sourceRect = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
        if (item != null && bounds == null) {
          if (!fromJson) {
            translateX = 0.0f;
            translateY = 0.0f;
            degree = 0.0f;
            mappedBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            transformMatrix.reset();
            scaleX = 1.0f;
            scaleY = 1.0f;
          }
          Matrix fitMatrix = new Matrix();
          bounds = new RectF();
          // The first bitmap is scaled about its own centre, e.g. a 1000 by 800 source at scale
          // 0.5 gives bounds 250, 200, 750, 600.
          float scale = item.scale * fitScale;
          fitMatrix.postScale(scale, scale, sourceRect.centerX(), sourceRect.centerY());
          fitMatrix.mapRect(bounds, sourceRect);
          // Hands the element to the transform logic, which updateTransform applies.
          pendingTransform = item;
          matrix.reset();
          matrix.set(fitMatrix);
          updateTransform();
          if (resetMirror) {
            mirror = Mirror.NONE;
            resetMirror = false;
          }
          // Restored layers reapply the saved mirror, which also refreshes; new ones only refresh.
          if (fromJson) {
            setMirror(mirror);
            return;
          } else {
            refresh();
            return;
          }
        }
      }
      if (this.bitmap != null && bounds != null) {
        // Later bitmaps are stretched to fill the existing bounds exactly, then flipped about
        // their centre.
        matrix.setRectToRect(new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight()), bounds, Matrix.ScaleToFit.FILL);
        matrix.postScale(scaleX, scaleY, bounds.centerX(), bounds.centerY());
      }
      refresh();
    } catch (OutOfMemoryError e) {
    }
  }

  @Override
  public final void onError() {
  }

  @Override
  public final void prepareSource() {
  }

  @Override
  public final void drawUnderlay(Canvas canvas) {
  }

  @Override
  public final void drawForeground(Canvas canvas) {
    // Forces these flags on every foreground draw before the parent draws its controls.
    hideLayers = true;
    deleteEnabled = false;
    super.drawForeground(canvas);
  }

  @Override
  public final boolean onDown(MotionEvent motionEvent) {
    return super.onDown(motionEvent);
  }

  @Override
  public final void serialize(JsonWriter jsonWriter) {
    try {
      jsonWriter.beginObject();
      // The parent's fields go into the same object before this layer's own.
      super.serialize(jsonWriter);
      jsonWriter.name("IMAGE").value(imageUri.toString());
      // imageUri and item must both be set here, as their fields are read without a null check.
      ElementRegistry registry = ((com.fenvaro.lib.photos.editor.PhotoEditorActivity) ((editor.BaseEditor) callback.controller).controller).getElementRegistry(imageUri);
      if (registry != null) {
        registry.serialize(jsonWriter);
      }
      jsonWriter.name("Id").value(item.id);
      jsonWriter.name("X").value(item.x);
      jsonWriter.name("Y").value(item.y);
      jsonWriter.name("Rotate").value(item.rotate);
      jsonWriter.name("Width").value(item.width);
      jsonWriter.name("Height").value(item.height);
      jsonWriter.name("Scale").value(item.scale);
      jsonWriter.name("index").value(index);
      if (mirror != null) {
        jsonWriter.name("FreeMirror").value(mirror.value());
      }
      jsonWriter.endObject();
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public final void serializeExtras(JsonWriter jsonWriter) {
  }

  /** Rethrows any throwable without declaring checked exceptions. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
