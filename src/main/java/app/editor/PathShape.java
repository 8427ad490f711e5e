/*
 * A hit-testable shape built from a path data string at a fixed design size. setBounds fits that
 * size into a target rectangle through the matrix. updatePath then rebuilds the transformed path,
 * its bounds and a touch region from the matrix, and getBounds, contains and getPath all read that
 * transformed state. serialize writes only the id and the original path data, not the transform.
 */
package app.editor;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import app.collage.resources.PathDataParser;
import app.shape.Shape;

public final class PathShape implements Shape
{
    public final float width;
    public final float height;
    public final String pathData;
    public final Path path;
    public final RectF bounds;
    public Path transformedPath;
    public final int id;
    /**
     * An integer region covering the transformed path, used for hit testing. It stays empty until
     * updatePath first runs, so contains returns false before then.
     */
    public final Region touchRegion;
    public final Region boundsRegion;
    public final RectF transformedBounds;
    public Matrix matrix;
    public Shape.ChangeListener<PathShape> listener;

    @Override
    public final RectF getBounds() {
        return getBounds3();
    }

    @Override
    public final boolean contains(float x, float y) {
        return contains2(x, y);
    }

    @Override
    public final void release() {
        commit();
    }

    public final RectF getBounds3()
    {
        // Returns a copy, so callers cannot change the stored bounds.
        return new RectF(this.transformedBounds);
    }

    public final boolean contains2(float x, float y)
    {
        // Coordinates are truncated to int before the lookup, so 10.9 tests pixel 10.
        return this.touchRegion.contains((int) x, (int) y);
    }

    public final void updatePath() {
        // Order matters here. The touch region is the transformed path clipped to the rectangle of
        // the transformed bounds, so both must be updated first. That rectangle's edges are
        // truncated to ints.
        this.path.transform(this.matrix, this.transformedPath);
        this.matrix.mapRect(this.transformedBounds, this.bounds);
        this.boundsRegion.set((int) this.transformedBounds.left, (int) this.transformedBounds.top, (int) this.transformedBounds.right, (int) this.transformedBounds.bottom);
        this.touchRegion.setPath(this.transformedPath, this.boundsRegion);
    }

    @Override
    public final void reset()
    {
    }

    @Override
    public final int getId()
    {
        return this.id;
    }

    @Override
    public final Path getPath()
    {
        Path path = this.transformedPath;
        if (path == null)
        {
            return this.path;
        }
        return path;
    }

    public final void commit()
    {
    }

    @Override
    public final void setBounds(float left, float top, float right, float bottom, Matrix matrix)
    {
        // Scales each axis separately so the design size fills the rectangle, then translates to
        // the rounded left and top. For a 100 by 50 design and bounds 10, 20, 210, 120, the scale
        // is 2 by 2 and the offset is round(10 + (200 - 2 * 100) * 0.5) = 10, and 20.
        float scaleX = (right - left) / this.width;
        float scaleY = (bottom - top) / this.height;
        // setScale replaces any earlier transform, so each call starts again from the design size.
        this.matrix.setScale(scaleX, scaleY);
        this.matrix.postTranslate(Math.round(left + (right - left - (scaleX * this.width)) * 0.5F), Math.round(top + ((bottom - top) - (scaleY * this.height)) * 0.5F));
        this.updatePath();
    }

    @Override
    public final void setScale(float scale)
    {
        // Recomputes from the current matrix and, unlike setBounds, notifies the listener when one
        // is set.
        this.updatePath();
        if (this.listener != null)
        {
            this.listener.onChanged();
        }
    }

    @Override
    public final void setTranslation(float translation)
    {
    }

    @Override
    public final void setListener(ChangeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter)
    {
        try {
            // Only the id and the source path data are written; the placement from setBounds is
            // not saved.
            jsonWriter.beginObject();
            jsonWriter.name("Id");
            jsonWriter.value((long) id);
            jsonWriter.name("Path");
            jsonWriter.value(pathData);
            jsonWriter.endObject();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * width and height are the design size that setBounds scales from. The
     * bounds are computed exactly from the parsed path.
     */
    public PathShape(int id, int width, int height, String pathData) {
        this.bounds = new RectF();
        this.transformedPath = new Path();
        this.touchRegion = new Region();
        this.boundsRegion = new Region();
        this.transformedBounds = new RectF();
        this.matrix = new Matrix();
        this.id = id;
        this.pathData = pathData;
        this.path = PathDataParser.parse(pathData);
        this.path.computeBounds(this.bounds, true);
        this.width = (float) width;
        this.height = (float) height;
    }
}
