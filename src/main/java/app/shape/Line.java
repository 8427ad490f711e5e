/*
 * Models a straight edge between two Point2 endpoints as y = slope·x + intercept, and fixes its
 * kind once at construction. After setEndpoints supplies control points, translateX and translateY
 * move the line and can ask an owning QuadShape to refresh its vertices. serialize writes the
 * endpoint ids and any Relation.
 */
package app.shape;

import android.graphics.PointF;
import android.util.JsonWriter;

import app.imaging.JsonSerializable;

import lombok.SneakyThrows;
import java.util.ArrayList;

public final class Line implements JsonSerializable<Void> {
   /**
    * Ids of lines that named this one as Parent while Layout2 parsed them.
    */
   public final ArrayList childIds;
   public final Point2[] endpoints;
   public final int id;
   // 1: horizontal, 2: vertical, 3: sloped
   public final int kind;
   public LineOwner layout;
   public final PointF[] controlPoints;
   /**
    * Reused by every getMidpoint call, so a result the caller holds changes on the next call.
    */
   public final PointF midpoint;
   public float intercept;
   public float slope;
   public Relation relation;

   public Line(int id, Point2 p1, Point2 p2) {
      this.endpoints = new Point2[2];
      this.childIds = new ArrayList();
      this.controlPoints = new PointF[2];
      this.midpoint = new PointF();
      this.intercept = 0.0F;
      this.slope = 1.0F;
      this.id = id;
      Point2[] points = this.endpoints;
      points[0] = p1;
      points[1] = p2;
      // For (0,1) and (2,5): dx = -2, slope = (1 - 5) / -2 = 2, intercept = (5·0 - 1·2) / -2 = 1,
      // giving y = 2x + 1. Float division does not throw: equal x gives an infinite slope, and
      // identical points give NaN, which is neither 0 nor infinite and so becomes kind 3.
      float dx = p1.x - p2.x;
      float slope = (p1.y - p2.y) / dx;
      float intercept = (p2.y * p1.x - p1.y * p2.x) / dx;
      this.slope = slope;
      this.intercept = intercept;
      float currentSlope = this.slope;
      int kind;
      if (currentSlope == 0.0F) {
         kind = 1;
      } else if (Float.valueOf(currentSlope).isInfinite()) {
         kind = 2;
      } else {
         kind = 3;
      }

      this.kind = kind;
   }

   public PointF getMidpoint() {
      PointF[] points = this.controlPoints;
      PointF first = points[0];
      PointF second = points[1];
      float midX = (first.x + second.x) / 2.0F;
      float midY = (first.y + second.y) / 2.0F;
      PointF result = this.midpoint;
      result.x = midX;
      result.y = midY;
      return result;
   }

   /**
    * Stores the given PointF objects themselves, so later translations move the caller's points
    * too. kind stays as set by the constructor; only sloped lines refit slope and intercept here.
    */
   public void setEndpoints(PointF p1, PointF p2) {
      PointF[] points = this.controlPoints;
      points[0] = p1;
      points[1] = p2;
      int kind = this.kind;
      if (kind == 3) {
         float dx = p1.x - p2.x;
         float slope = (p1.y - p2.y) / dx;
         float intercept = (p2.y * p1.x - p1.y * p2.x) / dx;
         this.slope = slope;
         this.intercept = intercept;
      } else if (kind == 1) {
         this.intercept = p1.y;
      } else if (kind == 2) {
         this.slope = 0.0F;
      }

   }

   public void translateX(float deltaX, boolean updateParent) {
      if (this.kind == 3) {
         // Shifting y = mx + b right by d gives y = mx + (b - m·d); with m = 2 and d = 3 the
         // intercept drops by 6.
         this.intercept -= this.slope * deltaX;
      } else {
         // Reads the control points, so setEndpoints must have run first.
         PointF[] points = this.controlPoints;
         points[0].x += deltaX;
         points[1].x += deltaX;
      }

      if (updateParent) {
         // The owner must be a QuadShape, or the cast throws.
         LineOwner owner = this.layout;
         if (owner != null) {
            ((QuadShape)owner).refreshVertices();
         }
      }

   }

   public void translateY(float deltaY, boolean updateParent) {
      if (this.kind == 3) {
         this.intercept += deltaY;
      } else {
         PointF[] points = this.controlPoints;
         points[0].y += deltaY;
         points[1].y += deltaY;
      }

      if (updateParent) {
         LineOwner owner = this.layout;
         if (owner != null) {
            ((QuadShape)owner).refreshVertices();
         }
      }

   }

   @Override
   @SneakyThrows public void serialize(JsonWriter w) {
      w.beginObject();
      w.name("Id").value((long)this.id);
      w.name("Point");
      w.beginArray();
      w.beginObject();
      w.name("Id").value((long)this.endpoints[0].id);
      w.endObject();
      w.beginObject();
      w.name("Id").value((long)this.endpoints[1].id);
      w.endObject();
      w.endArray();
      if (this.relation != null) {
         w.name("Relation");
         int relationType = this.relation.type;
         w.beginObject();
         String relationKey;
         if (relationType != 1) {
            if (relationType != 2) {
               throw new IllegalArgumentException("");
            }

            relationKey = "Neighbor";
         } else {
            relationKey = "Parent";
         }

         w.name(relationKey);
         w.beginObject();
         w.name("Id").value((long)this.relation.targetId);
         w.endObject();
         w.endObject();
      }

      w.endObject();
   }

   public interface LineOwner {
   }
}
