/*
 * Chains several transformations, feeding each one's output into the next and returning the last
 * output. Its disk cache key, equality and hash all come from the list in order, so the same
 * transformations in another order are not equal and feed the digest in a different order.
 */
package transform;

import androidx.annotation.NonNull;

import android.content.Context;

import com.bumptech.glide.load.Key;

import engine.resource.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

/**
 * A transformation that applies multiple transformations in order.
 *
 * @param <T> The type of the data contained by the transformed resources.
 */
@SuppressWarnings("deprecation")
public final class MultiTransformation<T> implements Transformation<T> {
  public final List<? extends Transformation<T>> transformations;

  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    // An empty chain is rejected here, so transform always runs at least one step.
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public Resource transform(
      @NonNull Context context, @NonNull Resource resource, int outWidth, int outHeight) {
    // Example with A then B on input r: A returns r1, and r is kept because it is the input. B
    // returns r2, and r1 is recycled as an intermediate. If B returned r1 unchanged, r1 would stay
    // alive as the result.
    Resource previous = resource;
    for (Transformation<T> transformation : transformations) {
      Resource transformed =
          transformation.transform(context, previous, outWidth, outHeight);
      // Intermediate results that are neither the input nor the new result are released.
      if (previous != null
          && !previous.equals(resource)
          && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }

    return previous;
  }


  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (Transformation<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
