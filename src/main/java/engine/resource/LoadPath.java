/*
 * Decodes one data source by trying DecodePath objects in order and returning the first non-null
 * Resource. load borrows a Throwable list from listPool to collect each path's GlideException, and
 * gives the list back whether or not decoding succeeds. If no path yields a result, a
 * GlideException carrying failureMessage and the collected causes is thrown.
 */
package engine.resource;

import com.bumptech.glide.load.engine.DecodeJob;
import com.bumptech.glide.load.engine.GlideException;
import core.Pool;
import math.MathUtils;
import pool.Pools;
import transform.Options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LoadPath<Data, ResourceType, Transcode> {
   public final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
   public final String failureMessage;
   public final Pool<List<Throwable>> listPool;

   public LoadPath(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths, Pools.FactoryPool listPool) {
      this.listPool = listPool;
      // An empty decodePaths list is rejected. For InputStream, Bitmap and Drawable the message
      // reads Failed LoadPath{InputStream->Bitmap->Drawable}.
      if (!decodePaths.isEmpty()) {
         this.decodePaths = decodePaths;
         StringBuilder sb = new StringBuilder();
         sb.append("Failed LoadPath{");
         sb.append(dataClass.getSimpleName());
         sb.append("->");
         sb.append(resourceClass.getSimpleName());
         sb.append("->");
         sb.append(transcodeClass.getSimpleName());
         sb.append("}");
         this.failureMessage = sb.toString();
      } else {
         throw new IllegalArgumentException("Must not be empty.");
      }
   }

   private Resource loadWithExceptionList(int width, int height, Options options, com.bumptech.glide.load.data.e_2 rewinder, DecodeJob.c_2 decodeCallback, List<Throwable> exceptions) throws GlideException {
      Object result = null;
      int size = this.decodePaths.size();
      for(int i = 0; i < size; ++i) {
         DecodePath<Data, ResourceType, Transcode> path = this.decodePaths.get(i);
         Resource decoded;
         try {
            decoded = path.decode(width, height, options, rewinder, decodeCallback);
         } catch (GlideException e) {
            // A failed path is recorded and the loop moves on; result is still null here, because
            // the loop stops at the first success.
            exceptions.add(e);
            decoded = (Resource)result;
         }

         result = decoded;
         if (decoded != null) {
            break;
         }
      }

      if (result != null) {
         return (Resource)result;
      } else {
         // The causes are copied because load returns the pooled list to listPool as soon as this
         // method returns or throws.
         throw new GlideException(this.failureMessage, new ArrayList(exceptions));
      }
   }

   public Resource load(int width, int height, Options options, com.bumptech.glide.load.data.e_2 rewinder, DecodeJob.c_2 decodeCallback) throws GlideException {
      List<Throwable> exceptions = this.listPool.acquire();
      MathUtils.checkNotNull(exceptions);

      Resource result;
      try {
         result = this.loadWithExceptionList(width, height, options, rewinder, decodeCallback, exceptions);
      } finally {
         this.listPool.release(exceptions);
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("LoadPath{decodePaths=");
      sb.append(Arrays.toString(this.decodePaths.toArray()));
      sb.append('}');
      return sb.toString();
   }
}
