package transform;

import androidx.annotation.NonNull;

import android.content.Context;

import com.bumptech.glide.load.Key;

import engine.resource.Resource;

/** Transforms a resource into another resource of the given size. */
public interface Transformation<T> extends Key {
  
  /**
   * May return the given resource itself, so callers compare before recycling.
   */
  Resource transform(
          @NonNull Context context,
          @NonNull Resource resource,
          int outWidth,
          int outHeight
  );
}
