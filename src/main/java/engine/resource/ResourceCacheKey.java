/*
 * Identifies a decoded and transformed resource for the disk cache. Two keys are equal when the
 * source key, signature, size, transformation, resource class and options all match. hashCode
 * combines the same fields. updateDiskCacheKey feeds them into a digest in a fixed order.
 */
package engine.resource;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class ResourceCacheKey implements Key {
   /**
    * Shared by all keys: caches the encoded names of up to 50 resource classes, so that each
    * digest need not encode them again.
    */
   public static final LruCache<Class<?>, byte[]> RESOURCE_CLASS_BYTES = new LruCache<>(50L);
   public final ArrayPool arrayPool;
   public final int height;
   public final Options options;
   public final Class<?> resourceClass;
   public final Key signature;
   public final Key sourceKey;
   public final Transformation<?> transformation;
   public final int width;

   public ResourceCacheKey(ArrayPool arrayPool, Key sourceKey, Key signature, int width, int height, Transformation<?> transformation, Class<?> resourceClass, Options options) {
      this.arrayPool = arrayPool;
      this.sourceKey = sourceKey;
      this.signature = signature;
      this.width = width;
      this.height = height;
      this.transformation = transformation;
      this.resourceClass = resourceClass;
      this.options = options;
   }

   @Override
   public void updateDiskCacheKey(MessageDigest messageDigest) {
      // An exact 8-byte buffer from arrayPool holds width then height as big-endian ints: width
      // 100 and height 200 give 00 00 00 64 00 00 00 C8. It goes back to the pool only after the
      // digest has read it.
      byte[] data = this.arrayPool.getExact(8, byte[].class);
      ByteBuffer.wrap(data).putInt(this.width).putInt(this.height).array();
      // The order signature, source key, size, transformation, options, class name is part of the
      // key: reordering changes every digest, so entries written before would no longer match.
      this.signature.updateDiskCacheKey(messageDigest);
      this.sourceKey.updateDiskCacheKey(messageDigest);
      messageDigest.update(data);
      Transformation transformation = this.transformation;
      if (transformation != null) {
         transformation.updateDiskCacheKey(messageDigest);
      }

      this.options.updateDiskCacheKey(messageDigest);
      LruCache<Class<?>, byte[]> cache = RESOURCE_CLASS_BYTES;
      byte[] resourceClassBytes = cache.get(this.resourceClass);
      byte[] classBytes = resourceClassBytes;
      // On a miss the class name is encoded with Key's CHARSET and stored for later keys.
      if (resourceClassBytes == null) {
         classBytes = this.resourceClass.getName().getBytes(CHARSET);
         cache.put(this.resourceClass, classBytes);
      }

      messageDigest.update(classBytes);
      this.arrayPool.put(data);
   }

   @Override
   public boolean equals(Object o) {
      boolean result;
      if (o instanceof ResourceCacheKey) {
         ResourceCacheKey other = (ResourceCacheKey)o;
         // arrayPool is left out, so keys built with different pools can still be equal;
         // transformation may be null on either side.
         if (this.height != other.height || this.width != other.width || !Util.bothNullOrEqual(this.transformation, other.transformation) || !this.resourceClass.equals(other.resourceClass) || !this.sourceKey.equals(other.sourceKey) || !this.signature.equals(other.signature) || !this.options.equals(other.options)) {
            return false;
         }

         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      int result = this.sourceKey.hashCode() * 31 + this.signature.hashCode();
      result = result * 31 + this.width;
      result = result * 31 + this.height;
      Transformation<?> localTransformation = this.transformation;
      int combined = result;
      // A null transformation skips this step rather than mixing in 0; equal keys still hash
      // alike, since equals compares the same fields.
      if (localTransformation != null) {
         combined = result * 31 + localTransformation.hashCode();
      }

      return (combined * 31 + this.resourceClass.hashCode()) * 31 + this.options.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("ResourceCacheKey{sourceKey=");
      sb.append(this.sourceKey);
      sb.append(", signature=");
      sb.append(this.signature);
      sb.append(", width=");
      sb.append(this.width);
      sb.append(", height=");
      sb.append(this.height);
      sb.append(", decodedResourceClass=");
      sb.append(this.resourceClass);
      sb.append(", transformation='");
      sb.append(this.transformation);
      sb.append('\'');
      sb.append(", options=");
      sb.append(this.options);
      sb.append('}');
      return sb.toString();
   }
}
