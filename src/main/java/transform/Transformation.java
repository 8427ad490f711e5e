package transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.i_2;

import engine.resource.Resource;

/** Transforms a resource into another resource of the given size. */
public interface Transformation<T> extends Key {
  
  /**
   * May return the given resource itself, so callers compare before recycling.
   */
  Resource transform(
          @NonNull i_2 context,
          @NonNull Resource resource,
          int outWidth,
          int outHeight
  );
}
