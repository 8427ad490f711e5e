package app.shape;

import json.FieldName;

/**
 * Point registered in Layout2 under its id; lines refer to it by that id.
 */
public final class Point2 {
   @FieldName(
      name = "Id"
   )
   public final int id;
   @FieldName(
      name = "X"
   )
   public final float x;
   @FieldName(
      name = "Y"
   )
   public final float y;

   public Point2(float x, float y, int id) {
      this.id = id;
      this.x = x;
      this.y = y;
   }
}
