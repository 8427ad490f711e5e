package app.shape;

/**
 * Links a line to another line's id, as parent or neighbor.
 */
public final class Relation {
   public final int targetId;
   // 1: parent, 2: neighbor
   public final int type;

   public Relation(int type, int targetId) {
      this.type = type;
      this.targetId = targetId;
   }
}
