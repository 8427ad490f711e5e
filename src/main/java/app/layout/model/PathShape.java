/*
 * Clickable shape built from a path string: the string is parsed once into a base path whose
 * bounds are kept, and a matrix maps it into the current on-screen frame. setBounds builds that
 * matrix to scale the base size onto the given rectangle, then calls updateClip, which recomputes
 * the transformed path, its bounds and the region used for hit tests. contains and getBounds read
 * what the last updateClip produced, so before setBounds or setScale runs they see empty values.
 * serialize writes only the id and the original path string.
 */
package app.layout.model;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import app.collage.resources.PathDataParser;
import app.shape.Shape;

public final class PathShape implements Shape {

    public final int pathId;
    public final String pathData;
    /**
     * Reference size the path data was drawn for; setBounds divides by it, so a zero size gives an
     * infinite scale.
     */
    public final float baseWidth;
    public final float baseHeight;
    /**
     * Bounds of the untransformed path, computed exactly in the constructor.
     */
    public final RectF bounds;
    public final Path basePath;
    public final Path transformedPath;
    /**
     * Pixel area of the transformed path, limited to clipRegion; contains tests against it.
     */
    public final Region hitRegion;
    public final Region clipRegion;
    public final RectF transformedBounds;
    public ChangeListener<PathShape> listener;
    public Matrix matrix;

    public PathShape(int id, int width, int height, String data) {
        this.bounds = new RectF();
        this.transformedPath = new Path();
        this.hitRegion = new Region();
        this.clipRegion = new Region();
        this.transformedBounds = new RectF();
        this.matrix = new Matrix();
        this.pathId = id;
        this.pathData = data;
        this.basePath = PathDataParser.parse(data);
        this.basePath.computeBounds(this.bounds, true);
        this.baseWidth = (float) width;
        this.baseHeight = (float) height;
    }

    @Override
    public final void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final RectF getBounds() {
        // Returns a copy, so callers cannot change the stored bounds.
        return new RectF(this.transformedBounds);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void setTranslation(float value) {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean contains(float x, float y) {
        // Coordinates are truncated to int, e.g. (10.9, 5.2) tests pixel (10, 5).
        return this.hitRegion.contains((int) x, (int) y);
    }

    public final void updateClip() {
        this.basePath.transform(this.matrix, this.transformedPath);
        this.matrix.mapRect(this.transformedBounds, this.bounds);
        // The float bounds are truncated to ints, and setPath keeps only the part of the path
        // inside this rectangle.
        this.clipRegion.set((int) this.transformedBounds.left,
                (int) this.transformedBounds.top,
                (int) this.transformedBounds.right,
                (int) this.transformedBounds.bottom);
        this.hitRegion.setPath(this.transformedPath, this.clipRegion);
    }

    @Override
    public final int getId() {
        return this.pathId;
    }

    @Override
    public final Path getPath() {
        Path transformed = this.transformedPath;
        // transformedPath is final and set in the constructor, so this returns it, and it stays
        // empty until the first updateClip.
        return transformed == null ? this.basePath : transformed;
    }

    @Override
    public final void setBounds(float left, float top, float right, float bottom, Matrix matrix) {
        float newWidth = right - left;
        float newHeight = bottom - top;
        // Example: base 100x50 fitted to left 10, top 20, right 210, bottom 120 gives scale 2 and
        // 2, and translation round(0 + 10) = 10 and round(0 + 20) = 20, so the base path is
        // doubled and shifted by (10, 20).
        float scaleX = newWidth / this.baseWidth;
        float scaleY = newHeight / this.baseHeight;
        this.matrix.setScale(scaleX, scaleY);
        this.matrix.postTranslate(Math.round((newWidth - scaleX * this.baseWidth) * 0.5F + left), Math.round((newHeight - scaleY * this.baseHeight) * 0.5F + top));
        this.updateClip();
    }

    @Override
    public final void setScale(float value) {
        // The value is not used; this reapplies the current matrix and then tells the listener, if
        // one is set, that the shape changed.
        this.updateClip();
        ChangeListener<PathShape> listener = this.listener;
        if (listener != null) {
            listener.onChanged();
        }
    }


    @Override
    public final void serialize(JsonWriter writer) {
        try {
            writer.beginObject();
            writer.name("Id");
            writer.value(this.pathId);
            writer.name("Path");
            writer.value(this.pathData);
            writer.endObject();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions (e.g. IOException from the writer) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
