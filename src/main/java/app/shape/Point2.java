/*
 * Immutable point with an integer id, which fastjson maps to the JSON keys Id, X and Y.
 */
package app.shape;

import com.alibaba.fastjson.annotation.JSONField;

public final class Point2 {
   @JSONField(
      name = "Id"
   )
   public final int id;
   @JSONField(
      name = "X"
   )
   public final float x;
   @JSONField(
      name = "Y"
   )
   public final float y;

   public Point2(float x, float y, int id) {
      this.id = id;
      this.x = x;
      this.y = y;
   }
}
