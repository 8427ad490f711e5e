package transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import engine.resource.Resource;

/**
 * An interface for encoding {@link Resource Resources}.
 *
 * @param <T> The type of data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  /**
   * Returns the {@link EncodeStrategy} that will be used to encode resources with this {@link
   * ResourceEncoder}.
   *
   * @param options The set of options to apply.
   */
  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
