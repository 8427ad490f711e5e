/*
 * Contract for a loaded value with its class, size and recycling.
 */
package engine.resource;

public interface Resource<Z> {
   Class<Z> getResourceClass();

   Z get();

   int getSize();

   void recycle();
}
