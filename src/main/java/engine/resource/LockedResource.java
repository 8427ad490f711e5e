package engine.resource;

import pool.Pools;
import pool.StateVerifier;

/**
 * Wraps a resource so that recycling can be held back while it is locked. Up to 20 idle wrappers
 * are kept in the pool for reuse.
 */
public final class LockedResource<Z> implements Resource<Z>, Pools.Poolable {
   public static final Pools.FactoryPool pool = Pools.newPool(20, new Pools.Factory() {
      @Override
      public Object create() {
         return new LockedResource<>();
      }
   });
   public boolean isLocked;
   public boolean isRecycled;
   public Resource<Z> resource;
   public final StateVerifier.Default stateVerifier = new StateVerifier.Default();

   @Override
   public Class<Z> getResourceClass() {
      return this.resource.getResourceClass();
   }

   @Override
   public Z get() {
      return this.resource.get();
   }

   @Override
   public int getSize() {
      return this.resource.getSize();
   }

   @Override
   public StateVerifier.Default getVerifier() {
      return this.stateVerifier;
   }

   // While locked, the wrapped resource is only recycled once unlock() is called.
   @Override
   public synchronized void recycle() {
      this.stateVerifier.verify();
      this.isRecycled = true;
      if (!this.isLocked) {
         this.resource.recycle();
         // The reference is cleared before the wrapper goes back to the pool, so a reused wrapper
         // never recycles a resource twice.
         this.resource = null;
         pool.release(this);
      }
   }

   /**
    * Unlocking twice throws. A recycle requested while locked runs here.
    */
   public synchronized void unlock() {
      this.stateVerifier.verify();
      if (!this.isLocked) {
         throw new IllegalStateException("Already unlocked");
      }
      this.isLocked = false;
      if (this.isRecycled) {
         this.recycle();
      }
   }
}
