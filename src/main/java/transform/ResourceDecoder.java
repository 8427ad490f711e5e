package transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import engine.resource.Resource;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of the source data.
 * @param <Z> The type of the decoded resource.
 */
public interface ResourceDecoder<T, Z> {

  /**
   * Returns true if the given source can be decoded by this ResourceDecoder.
   *
   * @param source The source data.
   * @param options The set of options to apply.
   */
  boolean handles(@NonNull T source, @NonNull Options options);

  /**
   * Decodes a resource from the given source.
   *
   * @param source The source data.
   * @param options The set of options to apply when decoding.
   */
  @Nullable
  Resource<Z> decode(
      @NonNull T source, int width, int height, @NonNull Options options);
}
