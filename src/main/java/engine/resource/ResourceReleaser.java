/*
 * Recycles resources either right away on the calling thread or by posting them to a Handler on
 * the main looper, whose callback recycles them there.
 */
package engine.resource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ResourceReleaser {
   public final Handler handler = new Handler(Looper.getMainLooper(), new ResourceReleaser.MainThreadCallback());
   public boolean isReleasing;

   // Nested releases and deferred ones are posted to the main thread instead of recycling in place.
   public synchronized void release(Resource<?> resource, boolean isSyncOnly) {
      // release is synchronized and reentrant, so when a resource's recycle releases another
      // resource on the same thread, the inner call sees isReleasing set and posts that resource.
      if (!this.isReleasing && !isSyncOnly) {
         this.isReleasing = true;
         resource.recycle();
         this.isReleasing = false;
      } else {
         this.handler.obtainMessage(1, resource).sendToTarget();
      }
   }

   public static final class MainThreadCallback implements Handler.Callback {
      @Override
      public boolean handleMessage(Message message) {
         // Handles only messages with what 1, the kind release sends.
         if (message.what == 1) {
            ((Resource)message.obj).recycle();
            return true;
         } else {
            return false;
         }
      }
   }
}
