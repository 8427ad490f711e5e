/*
 * Wraps another Resource, forwards its getters, and holds recycling back while the wrapper is
 * locked. Instances come from a thread-safe pool of up to 20 and go back to it once the wrapped
 * resource has been recycled.
 */
package engine.resource;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

public final class LockedResource<Z> implements Resource<Z>, FactoryPools.Poolable {
   public static final Pools.Pool<LockedResource<?>> pool = FactoryPools.threadSafe(20, new FactoryPools.Factory<LockedResource<?>>() {
      @Override
      public LockedResource<?> create() {
         return new LockedResource<>();
      }
   });
   public boolean isLocked;
   public boolean isRecycled;
   public Resource<Z> resource;
   public final StateVerifier stateVerifier = StateVerifier.newInstance();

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
   public StateVerifier getVerifier() {
      return this.stateVerifier;
   }

   // While locked, the wrapped resource is only recycled once unlock() is called.
   @Override
   public synchronized void recycle() {
      this.stateVerifier.throwIfRecycled();
      this.isRecycled = true;
      if (!this.isLocked) {
         this.resource.recycle();
         // Clearing the reference before the wrapper returns to the pool stops a reused instance
         // from holding the old resource; getters must not be called after this.
         this.resource = null;
         pool.release(this);
      }
   }

   public synchronized void unlock() {
      this.stateVerifier.throwIfRecycled();
      if (!this.isLocked) {
         throw new IllegalStateException("Already unlocked");
      }
      this.isLocked = false;
      if (this.isRecycled) {
         // A recycle requested while locked is carried out now; both methods synchronize on this,
         // so the nested call re-enters the same monitor.
         this.recycle();
      }
   }
}
