/*
 * Fits a shape given as path data into a layout cell through a Matrix, and keeps a transformed
 * path, its bounds and a hit-test Region in step. setBounds rebuilds the matrix from the cell
 * rectangle. setScale then shrinks the shape about the cell center by an inset. Both end in
 * updateTransform, which the bounds, path and hit tests rely on.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import androidx.core.graphics.PathParser;

import lombok.SneakyThrows;

public final class PathShape implements Shape {
   public final RectF unscaledBounds;
   public final float baseWidth;
   public final float baseHeight;
   public ChangeListener<PathShape> changeListener;
   public final Region hitRegion;
   public final Region boundsRegion;
   public final int id;
   public final Path basePath;
   public final Path transformedPath;
   public final RectF transformedBounds;
   public float left;
   public float bottom;
   public float top;
   public float right;
   public Matrix matrix;
   public final String pathData;
   /**
    * Holds the inset last applied by setScale, which setBounds reapplies after rebuilding the
    * matrix.
    */
   public float rotation;

   public PathShape(int id, String path) {
      this.unscaledBounds = new RectF();
      this.transformedPath = new Path();
      this.hitRegion = new Region();
      this.boundsRegion = new Region();
      this.transformedBounds = new RectF();
      this.matrix = new Matrix();
      this.id = id;
      this.pathData = path;
      this.basePath = PathParser.createPathFromPathData(path);
      this.basePath.computeBounds(this.unscaledBounds, true);
      // Cell sizes are divided by this base: a 300 by 200 cell gives scaleX 3 and scaleY 2.
      this.baseWidth = 100;
      this.baseHeight = this.baseWidth;
   }

   // Scales around the center so that an inset of "from" becomes an inset of "to".
   public void applyScale(float from, float to) {
      float right = this.right;
      float left = this.left;
      float width = right - left;
      float bottom = this.bottom;
      float top = this.top;
      float height = bottom - top;
      // With width 200, from 0 and to 20, scaleX is 180 / 200 = 0.9. Because postScale composes
      // about the same center, passing the previous inset as from keeps the total factor at (width
      // - to) / width.
      float scaleX = (width - to) / (width - from);
      float scaleY = (height - to) / (height - from);
      float centerX = (right + left) / 2.0F;
      float centerY = (bottom + top) / 2.0F;
      this.matrix.postScale(scaleX, scaleY, centerX, centerY);
   }

   public void updateTransform() {
      this.basePath.transform(this.matrix, this.transformedPath);
      this.matrix.mapRect(this.transformedBounds, this.unscaledBounds);
      Region region = this.boundsRegion;
      RectF bounds = this.transformedBounds;
      // Region takes integer bounds, so the mapped rectangle is truncated, and hitRegion becomes
      // the transformed path clipped to it.
      region.set((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
      this.hitRegion.setPath(this.transformedPath, this.boundsRegion);
   }

   @Override
   public int getId() {
      return this.id;
   }

   @Override
   public RectF getBounds() {
      // Returns a copy, so callers cannot change the stored bounds; getPath instead returns the
      // live transformedPath.
      return new RectF(this.transformedBounds);
   }

   @Override
   public Path getPath() {
      Path path = this.transformedPath;
      Object result = path;
      if (path == null) {
         result = this.basePath;
      }

      return (Path)result;
   }

   @Override
   public boolean contains(float x, float y) {
      // Coordinates are truncated to int before the test, so x = 10.9 checks column 10.
      return this.hitRegion.contains((int)x, (int)y);
   }

   @Override
   public void release() {
   }

   @Override
   public void reset() {
   }

   @Override
   public void setBounds(float left, float top, float right, float bottom, Matrix matrix) {
      float width = right - left;
      float height = bottom - top;
      float scaleX = width / this.baseWidth;
      float scaleY = height / this.baseHeight;
      this.matrix.setScale(scaleX, scaleY);
      // Since scaleX·baseWidth equals width, the centering terms are zero apart from float error,
      // so the translation is just the rounded left and top: left 10.4 moves by 10.
      this.matrix.postTranslate(Math.round(left + (width - scaleX * this.baseWidth) * 0.5F), Math.round(top + (height - scaleY * this.baseHeight) * 0.5F));
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      float scale = this.rotation;
      if (scale > 0.0F) {
         this.applyScale(0.0F, scale);
      }

      this.updateTransform();
   }

   @Override
   public void setListener(ChangeListener listener) {
      this.changeListener = listener;
   }

   @Override
   public void setScale(float scale) {
      // The listener is notified before rotation is updated, so at that point the field still
      // holds the previous inset.
      this.applyScale(this.rotation, scale);
      this.updateTransform();
      ChangeListener listener = this.changeListener;
      if (listener != null) {
         listener.onChanged();
      }

      this.rotation = scale;
   }

   @Override
   public void setTranslation(float translation) {
   }

   @Override
   @SneakyThrows public void serialize(JsonWriter w) {
      w.beginObject();
      w.name("Id").value((long)this.id);
      w.name("Path").value(this.pathData);
      w.endObject();
   }
}
