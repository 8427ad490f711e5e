/*
 * Models a four-sided region whose edges are Line objects and keeps its four corner vertices,
 * bounding box and outline path in step with those lines. setBounds lays the shape out inside a
 * box. On first layout it turns each line's percentage endpoints into pixels, finds the corners by
 * intersecting neighbouring lines, then applies any stored scale and translation. On later layouts
 * with a matrix it maps the existing corners instead. Adjacent lines share the same PointF corner
 * objects, so corners are updated in place to keep every line in sync, and scale and translation
 * changes are applied as deltas from the previous value.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.JsonWriter;

import app.collage.resources.CoverSet;

import java.io.IOException;

public final class QuadShape implements Shape, Line.LineOwner {

  // Keys of the four lines in lines
  private static final int TOP = 0;
  private static final int RIGHT = 1;
  private static final int BOTTOM = 2;
  private static final int LEFT = 3;

  // Indices of the four vertices
  private static final int LEFT_TOP = 0;
  private static final int RIGHT_TOP = 1;
  private static final int RIGHT_BOTTOM = 2;
  private static final int LEFT_BOTTOM = 3;

  // Line kinds
  private static final int HORIZONTAL = 1;
  private static final int VERTICAL = 2;
  private static final int SLOPED = 3;

  /**
   * Identifier written as Id by serialize and returned by getId.
   */
  public final int shapeId;

  /**
   * Notified after setScale, setTranslation and refreshVertices change the geometry; may be null.
   */
  public ChangeListener<QuadShape> listener;

  /**
   * Last inset requested through setScale; stored even before layout so the first setBounds can
   * apply it as a change from 0.
   */
  public float scale;

  /**
   * Last inward offset requested through setTranslation, kept the same way as scale.
   */
  public float translation;

  /**
   * left, top, right and bottom hold the box from the most recent setBounds; applyScale scales
   * around its centre and measures against its width and height.
   */
  public float left;

  public float top;

  public float right;

  public float bottom;

  /**
   * Created lazily and reused by getPath, so each call rewrites the same instance.
   */
  public Path path;

  /**
   * Keyed by the TOP to LEFT constants; the constructor fills all four keys.
   */
  public final CoverSet<Line> lines = new CoverSet<Line>();

  /**
   * Endpoints of the top and bottom lines in the order top start, top end, bottom start, bottom
   * end; read only by serialize.
   */
  public final Point2[] controlPoints = new Point2[4];

  /**
   * Corners indexed by LEFT_TOP to LEFT_BOTTOM, null until the first updateVertices; each PointF
   * is also held as a control point by the two lines meeting there.
   */
  public final PointF[] vertices = new PointF[4];

  /**
   * Axis-aligned box around vertices, recomputed after each geometry change; getBounds hands out
   * copies.
   */
  public RectF bounds = new RectF();

  /**
   * Scratch matrix overwritten by each applyScale call.
   */
  public Matrix matrix = new Matrix();

  /**
   * True once vertices hold PointF objects; setScale and setTranslation only touch geometry while
   * this is set.
   */
  public boolean initialized = false;

  /**
   * True after the first setBounds; selects the matrix-mapping path on later calls and stops the
   * stored scale and translation from being applied twice.
   */
  public boolean laidOut = false;

  /**
   * Registers the four lines under their keys and sets each line's layout to this shape; no
   * geometry is computed until setBounds.
   */
  public QuadShape(int shapeId, Line top, Line right, Line bottom, Line left) {
    this.shapeId = shapeId;
    lines.put(TOP, top);
    lines.put(RIGHT, right);
    lines.put(BOTTOM, bottom);
    lines.put(LEFT, left);

    this.controlPoints[0] = top.endpoints[0];
    this.controlPoints[1] = top.endpoints[1];
    this.controlPoints[2] = bottom.endpoints[0];
    this.controlPoints[3] = bottom.endpoints[1];

    top.layout = this;
    right.layout = this;
    bottom.layout = this;
    left.layout = this;
  }

  /**
   * Lays the shape out in the given box; m is used only once the shape has already been laid out,
   * and a null m falls through to recomputing corners from the lines.
   */
  @Override public void setBounds(float left, float top, float right, float bottom, Matrix m) {
    final Line leftLine = lines.get(LEFT, null);
    final Line topLine = lines.get(TOP, null);
    final Line rightLine = lines.get(RIGHT, null);
    final Line bottomLine = lines.get(BOTTOM, null);

    if (laidOut && m != null) {
      // Already laid out: map the existing vertices through the given matrix
      final float[] sourcePoints = new float[] {
          vertices[LEFT_TOP].x, vertices[LEFT_TOP].y,
          vertices[RIGHT_TOP].x, vertices[RIGHT_TOP].y,
          vertices[RIGHT_BOTTOM].x, vertices[RIGHT_BOTTOM].y,
          vertices[LEFT_BOTTOM].x, vertices[LEFT_BOTTOM].y
      };

      final float[] resultPoints = new float[8];
      m.mapPoints(resultPoints, sourcePoints);

      vertices[LEFT_TOP].x = resultPoints[0];
      vertices[LEFT_TOP].y = resultPoints[1];
      vertices[RIGHT_TOP].x = resultPoints[2];
      vertices[RIGHT_TOP].y = resultPoints[3];
      vertices[RIGHT_BOTTOM].x = resultPoints[4];
      vertices[RIGHT_BOTTOM].y = resultPoints[5];
      vertices[LEFT_BOTTOM].x = resultPoints[6];
      vertices[LEFT_BOTTOM].y = resultPoints[7];

      // Lines get their mapped corners in clockwise order, matching the corner order used by
      // updateVertices.
      topLine.setEndpoints(vertices[LEFT_TOP], vertices[RIGHT_TOP]);
      rightLine.setEndpoints(vertices[RIGHT_TOP], vertices[RIGHT_BOTTOM]);
      bottomLine.setEndpoints(vertices[RIGHT_BOTTOM], vertices[LEFT_BOTTOM]);
      leftLine.setEndpoints(vertices[LEFT_BOTTOM], vertices[LEFT_TOP]);

      computeBounds(vertices, bounds);

      initialized = true;
    } else {
      int size = lines.size();
      int index = 0;
      while (index < size) {
        index++;
        Line line = lines.valueAt(index - 1);
        float width = right - left;
        float height = bottom - top;
        // Endpoints are percentages of the box. Example: an endpoint at (50, 25) in a box from
        // (10, 20) to (410, 220) becomes (50*400/100 + 10, 25*200/100 + 20) = (210, 70).
        final float startPointX = line.endpoints[0].x * width / 100;
        final float startPointY = line.endpoints[0].y * height / 100;
        final float endPointX = line.endpoints[1].x * width / 100;
        final float endPointY = line.endpoints[1].y * height / 100;

        // Lines that already have both control points are left untouched, so the conversion only
        // runs on first layout or after reset.
        if (line.controlPoints[0] == null || line.controlPoints[1] == null) {
          line.controlPoints[0] = new PointF(startPointX, startPointY);
          line.controlPoints[1] = new PointF(endPointX, endPointY);
          line.controlPoints[0].offset(left, top);
          line.controlPoints[1].offset(left, top);
          line.setEndpoints(line.controlPoints[0], line.controlPoints[1]);
        }
      }
      updateVertices(leftLine, topLine, rightLine, bottomLine);
      computeBounds(vertices, bounds);
    }

    // Stored before the first-layout scaling below, so applyScale measures against the new box.
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;

    // Values set before the first layout are applied now, scale first, each as a change from 0;
    // values of 0 or less are skipped.
    if (!laidOut) {
      if (scale > 0) applyScale(scale, 0);
      if (translation > 0) applyTranslation(translation, 0);
      laidOut = true;
    }
  }

  /**
   * Recomputes the corners as intersections of neighbouring lines. The first call allocates new
   * PointF objects; later calls write into the existing ones so every holder of those objects sees
   * the new positions.
   */
  public void updateVertices(Line left, Line top, Line right, Line bottom) {
    if (!initialized) {
      vertices[LEFT_TOP] = intersectionPoint(left, top);
      vertices[RIGHT_TOP] = intersectionPoint(top, right);
      vertices[RIGHT_BOTTOM] = intersectionPoint(right, bottom);
      vertices[LEFT_BOTTOM] = intersectionPoint(bottom, left);
      initialized = true;
    } else {
      intersectionInto(left, top, vertices[LEFT_TOP]);
      intersectionInto(top, right, vertices[RIGHT_TOP]);
      intersectionInto(right, bottom, vertices[RIGHT_BOTTOM]);
      intersectionInto(bottom, left, vertices[LEFT_BOTTOM]);
    }
    // Lines run clockwise: top from left-top to right-top, right down to right-bottom, bottom back
    // to left-bottom, left up to left-top.
    top.controlPoints[0] = vertices[LEFT_TOP];
    top.controlPoints[1] = vertices[RIGHT_TOP];
    right.controlPoints[0] = vertices[RIGHT_TOP];
    right.controlPoints[1] = vertices[RIGHT_BOTTOM];
    bottom.controlPoints[0] = vertices[RIGHT_BOTTOM];
    bottom.controlPoints[1] = vertices[LEFT_BOTTOM];
    left.controlPoints[0] = vertices[LEFT_BOTTOM];
    left.controlPoints[1] = vertices[LEFT_TOP];
  }

  /**
   * Single min/max pass; an empty array would keep the starting extremes and give an inverted box.
   */
  public static void computeBounds(PointF[] vertices, RectF bounds) {
    float top = Float.MAX_VALUE, left = Float.MAX_VALUE;
    float right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
    for (PointF vertex : vertices) {
      left = Math.min(left, vertex.x);
      right = Math.max(right, vertex.x);
      top = Math.min(top, vertex.y);
      bottom = Math.max(bottom, vertex.y);
    }
    bounds.set(left, top, right, bottom);
  }

  /**
   * Allocates a new point, whereas intersectionInto writes into an existing one.
   */
  public static PointF intersectionPoint(Line line0, Line line1) {
    final float[] xy = solveIntersection(line0, line1);
    final PointF point = new PointF();
    point.set(xy[0], xy[1]);
    return point;
  }

  public static void intersectionInto(Line line0, Line line1, PointF out) {
    final float[] xy = solveIntersection(line0, line1);
    out.set(xy[0], xy[1]);
  }

  /**
   * Solves the intersection point of the given two lines.
   *
   * @return a float array of size 2, the first element is the value of x,
   * the second element is the value of y.
   */
  public static float[] solveIntersection(Line line0, Line line1) {
    float x = 0;
    float y = 0;
    // Sloped lines are read as y = slope * x + intercept, horizontal lines by a control point's y
    // and vertical lines by a control point's x. Example: horizontal y = 100 against slope 2,
    // intercept 20 gives x = (100 - 20) / 2 = 40.
    if (line0.kind == HORIZONTAL) {
      y = line0.controlPoints[1].y;
      if (line1.kind == VERTICAL) {
        x = line1.controlPoints[0].x;
      } else if (line1.kind == SLOPED) {
        x = (y - line1.intercept) / line1.slope;
      } else {
        // Reached when line1 is also horizontal or of any other kind.
        throw new IllegalArgumentException("Parallel lines have no cross point.");
      }
    } else if (line0.kind == SLOPED) {
      if (line1.kind == SLOPED) {
        // Solves slope0*x + intercept0 = slope1*x + intercept1; equal slopes divide by zero in
        // float arithmetic, giving infinite or NaN coordinates instead of an exception.
        x = (line1.intercept - line0.intercept) / (line0.slope - line1.slope);
        y = (line0.intercept * line1.slope - line1.intercept * line0.slope)
            / (line1.slope - line0.slope);
      } else if (line1.kind == HORIZONTAL) {
        y = line1.controlPoints[0].y;
        x = (y - line0.intercept) / line0.slope;
      } else if (line1.kind == VERTICAL) {
        x = line1.controlPoints[0].x;
        y = line0.intercept + line0.slope * x;
      }
    } else if (line0.kind == VERTICAL) {
      x = line0.controlPoints[1].x;
      if (line1.kind == HORIZONTAL) {
        y = line1.controlPoints[0].y;
      } else if (line1.kind == SLOPED) {
        y = line1.slope * x + line1.intercept;
      } else {
        throw new IllegalArgumentException("Parallel lines have no cross point.");
      }
    }
    // A line0 of any other kind, or a sloped line0 paired with an unknown kind, leaves the result
    // at (0, 0).
    return new float[] { x, y };
  }

  @Override public void setListener(ChangeListener listener) {
    this.listener = listener;
  }

  @Override public RectF getBounds() {
    // A copy, so callers cannot change the cached bounds.
    return new RectF(bounds);
  }

  @Override public boolean contains(float x, float y) {
    // Cheap reject before the crossing count, which casts a ray from the point towards +x.
    if (!bounds.contains(x, y)) {
      return false;
    }

    // Convert to crossing number problem, and crossing number method
    int crossingNumber = 0;
    final int count = vertices.length;

    // Each edge runs from the previous vertex (x0, y0) to the current one (x1, y1), starting with
    // the edge from the last vertex back to the first.
    PointF lastVertex = vertices[count - 1];
    float x0 = lastVertex.x;
    float y0 = lastVertex.y;
    PointF v0;
    for (int i = 0; i < count; i++) {
      v0 = vertices[i];
      float x1 = v0.x;
      float y1 = v0.y;
      // A horizontal edge cannot be crossed by a horizontal ray, and skipping it avoids dividing
      // by zero below.
      if (y1 == y0) {
        x0 = x1;
        y0 = y1;
        continue;
      }
      float minX = x1 < x0 ? x1 : x0;
      float maxX = x1 < x0 ? x0 : x1;
      if (x >= maxX) {
        // The edge lies entirely left of the point, the ray cannot cross it
        x0 = x1;
        y0 = y1;
        continue;
      }

      if (y1 < y0) {
        // Half-open y range covering the lower y but not the upper, so a ray through a vertex
        // shared by two edges is counted once.
        if (y < y1 || y >= y0) {
          x0 = x1;
          y0 = y1;
          continue;
        }

        // With the point left of both ends the ray certainly crosses.
        if (x < minX) {
          crossingNumber += 1;
          x0 = x1;
          y0 = y1;
          continue;
        }

        // Horizontal distance from x1 to the edge at height y; the ray crosses when the point lies
        // left of that spot.
        final double crossOffset = (double) (y - y1) / (y0 - y1) * (x0 - x1);
        if (x - x1 < crossOffset) {
          crossingNumber += 1;
        }
        x0 = x1;
        y0 = y1;
      } else {
        if (y < y0 || y >= y1) {
          x0 = x1;
          y0 = y1;
          continue;
        }

        if (x < minX) {
          crossingNumber += 1;
          x0 = x1;
          y0 = y1;
          continue;
        }

        // Same test measured from x0 for an edge whose y rises from y0 to y1.
        final double crossOffset = (double) (y - y0) / (y0 - y1) * (x0 - x1);
        if (x - x0 < crossOffset) {
          crossingNumber += 1;
        }
        x0 = x1;
        y0 = y1;
      }
    }

    // Odd means inside. Example: for the square (0,0), (100,0), (100,100), (0,100) and point
    // (50,50), only the edge from (100,0) to (100,100) counts, since 50 lies in [0,100) and left
    // of x = 100, so the count is 1.
    return ((crossingNumber & 1) != 0);
  }

  /**
   * Before the first layout the value is only stored for setBounds; afterwards just the change
   * from the previous value is applied and the listener told.
   */
  @Override public void setTranslation(float translation) {
    if (initialized) {
      applyTranslation(translation, this.translation);
      if (listener != null) {
        listener.onChanged();
      }
    }
    this.translation = translation;
  }

  /**
   * Moves each line that has a relation inward by the change: left and top by +delta, right and
   * bottom by -delta, then rebuilds corners and bounds. Example: going from 4 to 10 shifts the
   * left line by +6 in x and the right line by -6; lines whose relation is null stay put.
   */
  public void applyTranslation(float translation, float lastTranslation) {
    float delta = translation - lastTranslation;

    for (int i = 0; i < lines.size(); i++) {
      Line line = lines.valueAt(i);
      if (line.relation != null) {
        switch (lines.keyAt(i)) {
          case LEFT:
            line.translateX(delta, false);
            break;
          case TOP:
            line.translateY(delta, false);
            break;
          case RIGHT:
            line.translateX(-delta, false);
            break;
          case BOTTOM:
            line.translateY(-delta, false);
            break;
        }
      }
    }

    updateVertices(lines.get(LEFT, null),
        lines.get(TOP, null),
        lines.get(RIGHT, null),
        lines.get(BOTTOM, null));
    computeBounds(vertices, bounds);
  }

  @Override public int getId() {
    return shapeId;
  }

  @Override public Path getPath() {
    // The same Path is returned every time, so an earlier result is rewritten by the next call;
    // before vertices exist it comes back empty.
    if (path == null) {
      path = new Path();
    }
    path.reset();

    if (initialized) {
      path.moveTo(vertices[LEFT_TOP].x, vertices[LEFT_TOP].y);
      path.lineTo(vertices[RIGHT_TOP].x, vertices[RIGHT_TOP].y);
      path.lineTo(vertices[RIGHT_BOTTOM].x, vertices[RIGHT_BOTTOM].y);
      path.lineTo(vertices[LEFT_BOTTOM].x, vertices[LEFT_BOTTOM].y);
      path.lineTo(vertices[LEFT_TOP].x, vertices[LEFT_TOP].y);
      path.close();
    }
    return path;
  }

  @Override public void release() {
  }

  /**
   * Same pattern as setTranslation: stored until layout, afterwards applied as a change from the
   * previous scale.
   */
  @Override public void setScale(float scale) {
    if (initialized) {
      applyScale(scale, this.scale);
      if (listener != null) {
        listener.onChanged();
      }
    }
    this.scale = scale;
  }

  /**
   * Scales corners about the box centre so a shape spanning the box ends up scale units smaller in
   * each direction instead of lastScale units. Example: a box 200 wide going from 0 to 20 gives
   * 180 / 200 = 0.9, and then 20 to 40 gives 160 / 180, so widths go 200, 180, 160. A width or
   * height equal to lastScale makes the divisor 0.
   */
  public void applyScale(float scale, float lastScale) {
    float oldWidth = right - left;
    float oldHeight = bottom - top;
    float oldCenterX = (right + left) / 2;
    float oldCenterY = (bottom + top) / 2;

    float targetWidth = oldWidth - scale;
    float targetHeight = oldHeight - scale;

    float deltaX = oldWidth - lastScale;
    float deltaY = oldHeight - lastScale;
    float scaleX = targetWidth / deltaX;
    float scaleY = targetHeight / deltaY;

    // setScale replaces the matrix contents, so no earlier scale carries over.
    matrix.setScale(scaleX, scaleY, oldCenterX, oldCenterY);
    final float[] sourcePoints = new float[] {
        vertices[LEFT_TOP].x, vertices[LEFT_TOP].y,
        vertices[RIGHT_TOP].x, vertices[RIGHT_TOP].y,
        vertices[RIGHT_BOTTOM].x, vertices[RIGHT_BOTTOM].y,
        vertices[LEFT_BOTTOM].x, vertices[LEFT_BOTTOM].y
    };

    final float[] resultPoints = new float[8];
    matrix.mapPoints(resultPoints, sourcePoints);

    // Written in place so lines holding these objects as control points move with them.
    vertices[LEFT_TOP].x = resultPoints[0];
    vertices[LEFT_TOP].y = resultPoints[1];
    vertices[RIGHT_TOP].x = resultPoints[2];
    vertices[RIGHT_TOP].y = resultPoints[3];
    vertices[RIGHT_BOTTOM].x = resultPoints[4];
    vertices[RIGHT_BOTTOM].y = resultPoints[5];
    vertices[LEFT_BOTTOM].x = resultPoints[6];
    vertices[LEFT_BOTTOM].y = resultPoints[7];

    Line leftLine = lines.get(LEFT, null);
    Line topLine = lines.get(TOP, null);
    Line rightLine = lines.get(RIGHT, null);
    Line bottomLine = lines.get(BOTTOM, null);

    topLine.setEndpoints(vertices[0], vertices[1]);
    rightLine.setEndpoints(vertices[1], vertices[2]);
    bottomLine.setEndpoints(vertices[2], vertices[3]);
    leftLine.setEndpoints(vertices[3], vertices[0]);

    computeBounds(vertices, bounds);
  }

  /**
   * Unlike updateVertices, also refreshes bounds and notifies the listener.
   */
  public void refreshVertices() {
    updateVertices(lines.get(LEFT, null),
        lines.get(TOP, null),
        lines.get(RIGHT, null),
        lines.get(BOTTOM, null));

    computeBounds(vertices, bounds);

    if (listener != null) {
      listener.onChanged();
    }
  }

  /**
   * Clearing the lines' control points makes the next setBounds rebuild them from percentage
   * endpoints, and clearing initialized makes updateVertices allocate fresh corner objects.
   */
  @Override public void reset() {
    scale = 0;
    translation = 0;

    left = 0;
    top = 0;
    right = 0;
    bottom = 0;

    matrix.reset();

    initialized = false;
    laidOut = false;

    if (path != null) {
      path.reset();
    }

    for (int i = 0; i < lines.size(); i++) {
      Line line = lines.valueAt(i);
      if (line != null) {
        line.controlPoints[0] = null;
        line.controlPoints[1] = null;
      }
    }
  }

  /**
   * Writes Id, a Point array pairing each control point's id, X and Y with the vertex at the same
   * index as PointX and PointY, then a Line array from each line's own serialize; vertices must
   * already exist.
   */
  @Override @SuppressWarnings("ForLoopReplaceableByForEach") public void serialize(JsonWriter jw) {
    try {
      jw.beginObject();
      jw.name("Id").value(shapeId);
      jw.name("Point").beginArray();
      for (int i = 0, len = controlPoints.length; i < len; i++) {
        Point2 p2 = controlPoints[i];
        jw.beginObject();
        jw.name("Id").value(p2.id);
        jw.name("X").value(p2.x);
        jw.name("Y").value(p2.y);
        jw.name("PointX");
        // A NaN x is written as 0; y is written unchanged.
        if (Float.isNaN(vertices[i].x)) {
          jw.value(0L);
        } else {
          jw.value(vertices[i].x);
        }
        jw.name("PointY").value(vertices[i].y);
        jw.endObject();
      }
      jw.endArray();
      jw.name("Line").beginArray();
      for (int i = 0; i < lines.size(); i++) {
        lines.valueAt(i).serialize(jw);
      }
      jw.endArray();
      jw.endObject();
    } catch (IOException e) {
      // The throw keyword only satisfies the compiler, since sneakyThrow never returns.
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site and the cast is unchecked, so the
    // original exception propagates unchanged.
    throw (T) thrown;
  }
}
