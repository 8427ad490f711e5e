/*
 * Builds a collage layout from a parsed JSON object and writes it back out through a JsonWriter.
 * parseLayout branches on shapeType. For quadrangles it reads standalone lines, then each
 * quadrangle's four points and four edge lines, registering every point and line with putItem so
 * that later entries can refer to them by id. For paths it makes one PathShape per entry.
 * serialize writes the stored lines and shapes under the same keys parseLayout reads.
 */
package app.shape;

import app.util.AppUtils;
import app.collage.resources.CoverSet;
import app.imaging.JsonSerializable;

import android.graphics.PointF;
import android.util.JsonWriter;
import android.view.InflateException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.fenvaro.photos.imageprocs.PipeType;

import lombok.SneakyThrows;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class Layout2<T extends Shape> implements JsonSerializable<Void> {
   /**
    * Maps each runtime class to the id-keyed set of items registered through putItem; only the
    * two-argument constructor creates it.
    */
   public HashMap<Class, CoverSet> itemsByType;
   /**
    * Holds only lines from the top-level Line array; quadrangle edges are registered in
    * itemsByType but not added here, so serialize writes just the top-level lines.
    */
   public final ArrayList<Line> lines;
   public boolean linesEnabled;
   public int layoutId;
   public String layoutFile;
   public String layoutName;
   public boolean quadranglesEnabled;
   public final ArrayList<T> shapes;
   public ShapeType shapeType;

   /**
    * Leaves shapeType and itemsByType null, so parseLayout adds no shapes; putItem and getItem
    * need the two-argument constructor.
    */
   public Layout2(int id) {
      this.linesEnabled = true;
      this.quadranglesEnabled = true;
      this.lines = new ArrayList();
      this.shapes = new ArrayList();
      this.layoutId = id;
   }

   public Layout2(int id, ShapeType type) {
      this.linesEnabled = true;
      this.quadranglesEnabled = true;
      this.lines = new ArrayList();
      this.shapes = new ArrayList();
      this.layoutId = id;
      this.shapeType = type;
      this.itemsByType = new HashMap();
   }

   // Items are kept per class and looked up by their id.
   public <V> V getItem(int id, Class<V> type) {
      // The exact class is the key, so an item stored as a subclass is not found when asked for by
      // its superclass; a class with nothing registered yields null.
      CoverSet items = this.itemsByType.get(type);
      Object item;
      if (items != null) {
         item = items.get(id, (Object)null);
      } else {
         item = null;
      }

      return (V) item;
   }

   public <V> void putItem(int id, V value) {
      // getClass() gives the runtime class, so value must be non-null and must later be looked up
      // with that same class.
      Class type = value.getClass();
      CoverSet items = this.itemsByType.get(type);
      CoverSet target = items;
      if (items == null) {
         target = new CoverSet();
         this.itemsByType.put(type, target);
      }

      target.put(id, value);
   }

   /**
    * Fills this layout in place and always returns null.
    */
   public Void parseLayout(JSONObject layout, PipeType type) {
      if (this.shapeType == ShapeType.QUADRANGLE) {
         // Standalone lines are optional; each must list exactly two points, which are parsed and
         // registered by id before the line so that quadrangle edges further down can reuse them.
         JSONArray lineArray = layout.getJSONArray("Line");
         if (lineArray != null) {
            int lineCount = lineArray.size();

            for(int i = 0; i < lineCount; ++i) {
               JSONObject lineObject = lineArray.getJSONObject(i);
               int lineId = lineObject.getIntValue("Id");
               JSONArray pointArray = lineObject.getJSONArray("Point");
               if (pointArray == null || pointArray.size() != 2) {
                  throw new InflateException("Two points connected into line.");
               }

               Point2 start = AppUtils.parsePoint(pointArray.getJSONObject(0));
               this.putItem(start.id, start);
               Point2 end = AppUtils.parsePoint(pointArray.getJSONObject(1));
               this.putItem(end.id, end);
               Line line = new Line(lineId, start, end);
               this.lines.add(line);
               this.putItem(lineId, line);
            }
         }

         // The Quadrangle array is required in this branch, since it is read without a null check.
         JSONArray quadArray = layout.getJSONArray("Quadrangle");

         Line[] quadLines;
         for(int i = 0; i < quadArray.size(); ++i) {
            JSONObject quadObject = quadArray.getJSONObject(i);
            int quadId = quadObject.getIntValue("Id");
            JSONArray pointArray = quadObject.getJSONArray("Point");
            if (pointArray == null || pointArray.size() != 4) {
               throw new InflateException("Four points form a quadrangle.");
            }

            // pointCount is always 4 after the check above; vertices keeps the raw PointX/PointY
            // pairs in JSON order, apart from the Point2 objects registered for the edges.
            int pointCount = pointArray.size();
            PointF[] vertices = new PointF[pointCount];

            for(int p = 0; p < pointArray.size(); ++p) {
               JSONObject pointObject = pointArray.getJSONObject(p);
               Point2 point = AppUtils.parsePoint(pointObject);
               this.putItem(point.id, point);
               float pointX = pointObject.getFloat("PointX");
               float pointY = pointObject.getFloat("PointY");
               vertices[p] = new PointF(pointX, pointY);
            }

            // Edges name their endpoints by Id only, so each id must already be registered, from
            // this quadrangle's points, the Line array or an earlier quadrangle; an unknown id
            // makes getItem return null, and the Line constructor then fails reading its
            // coordinates.
            JSONArray quadLineArray = quadObject.getJSONArray("Line");
            if (quadLineArray == null || quadLineArray.size() != 4) {
               throw new InflateException("Quadrangle consists of four lines.");
            }

            quadLines = new Line[4];

            for(int l = 0; l < quadLineArray.size(); ++l) {
               JSONObject lineObject = quadLineArray.getJSONObject(l);
               int lineId = lineObject.getIntValue("Id");
               JSONArray linePoints = lineObject.getJSONArray("Point");
               if (linePoints == null || linePoints.size() != 2) {
                  throw new InflateException("Two points connected into line.");
               }

               JSONObject startObject = linePoints.getJSONObject(0);
               JSONObject endObject = linePoints.getJSONObject(1);
               int startId = startObject.getIntValue("Id");
               int endId = endObject.getIntValue("Id");
               Point2 start = this.getItem(startId, Point2.class);
               Point2 end = this.getItem(endId, Point2.class);
               Line line = new Line(lineId, start, end);
               // Parent is checked before Neighbor and wins if both are present; the parent line
               // must already be registered, because its childIds receives this line's id.
               JSONObject relationObject = lineObject.getJSONObject("Relation");
               if (relationObject != null) {
                  JSONObject parentObject = relationObject.getJSONObject("Parent");
                  if (parentObject != null) {
                     int parentId = parentObject.getIntValue("Id");
                     line.relation = new Relation(1, parentId);
                     this.getItem(parentId, Line.class).childIds.add(lineId);
                  } else {
                     JSONObject neighborObject = relationObject.getJSONObject("Neighbor");
                     if (neighborObject != null) {
                        int neighborId = neighborObject.getIntValue("Id");
                        line.relation = new Relation(2, neighborId);
                     }
                  }
               }

               quadLines[l] = line;
               this.putItem(lineId, line);
            }

            QuadShape quad = new QuadShape(quadId, quadLines[0], quadLines[1], quadLines[2], quadLines[3]);
            quad.laidOut = true;
            // Guards the copy below: QuadShape must expose exactly as many vertex slots as points
            // were parsed, four here.
            if (quad.vertices.length != pointCount) {
               throw new IllegalArgumentException();
            }

            for(int v = 0; v < quad.vertices.length; ++v) {
               quad.vertices[v] = vertices[v];
            }

            ((ArrayList)this.shapes).add(quad);
         }
      } else if (this.shapeType == ShapeType.PATH) {
         // PathShape entries are optional; each gives an id and path data that PathShape parses.
         JSONArray pathArray = layout.getJSONArray("PathShape");
         if (pathArray != null) {
            for(int i = 0; i < pathArray.size(); ++i) {
               JSONObject pathObject = pathArray.getJSONObject(i);
               int pathId = pathObject.getIntValue("Id");
               String path = pathObject.getString("Path");
               PathShape pathShape = new PathShape(pathId, path);
               ((ArrayList)this.shapes).add(pathShape);
            }
         }
      }

      return null;
   }

   @Override
   @SneakyThrows public void serialize(JsonWriter writer) {
      writer.name("Layout");
      writer.beginObject();
      writer.name("Id").value((long)this.layoutId);
      if (this.lines.size() > 0) {
         writer.name("Line");
         writer.beginArray();
         Iterator lineIterator = this.lines.iterator();

         while(lineIterator.hasNext()) {
            Line line = (Line)lineIterator.next();
            line.serialize(writer);
         }

         writer.endArray();
      }

      String shapeKey;
      if (this.shapes.size() > 0) {
         // Any shapeType other than QUADRANGLE, including null, uses the PathShape key.
         if (this.shapeType == ShapeType.QUADRANGLE) {
            shapeKey = "Quadrangle";
         } else {
            shapeKey = "PathShape";
         }

         writer.name(shapeKey);
         writer.beginArray();
         Iterator shapeIterator = this.shapes.iterator();

         while(shapeIterator.hasNext()) {
            Shape shape = (Shape)shapeIterator.next();
            shape.serialize(writer);
         }

         writer.endArray();
      }

      writer.endObject();
   }

   public String getAssetUrl() {
      StringBuilder sb = new StringBuilder();
      sb.append("file:///android_asset/editor_layouts/layouts_");
      sb.append(this.layoutName);
      sb.append("/");
      sb.append(this.layoutFile);
      return sb.toString();
   }
}
