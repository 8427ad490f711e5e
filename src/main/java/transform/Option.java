package transform;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

/**
 * A keyed option with a default value.
 *
 * @param <T> The type of data the option accepts.
 * @see Options
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class Option<T> {
  // Options made with of() use this, so their values add nothing to the disk cache key.
  public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  public final T value;
  public final String key;
  public final CacheKeyUpdater<T> updater;
  // Filled lazily by Options; two threads may both compute it, each from the same key.
  public volatile byte[] cachedKeyBytes;

  /** Returns an option with the given default value whose updater does nothing. */
  @NonNull
  public static Option of(@Nullable Object value, @NonNull String key) {
    return new Option<>(key, value, EMPTY_UPDATER);
  }

  public Option(
      @NonNull String key, @Nullable final T value, @NonNull CacheKeyUpdater<T> updater) {
    // isEmpty is true for null as well, so both a null key and "" are rejected.
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.value = value;
    this.updater = updater;
  }

  // Only the key counts. Two options with the same key but different defaults or updaters are
  // equal and share one map entry.
  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
        + "key='"
        + key
        + '\''
        + '}';
  }

  public interface CacheKeyUpdater<T> {
    /**
     * Updates the given message digest for this {@link Option}.
     *
     * @param keyBytes The bytes of the option's key.
     * @param value The current option value for the given {@link Option}.
     * @param messageDigest The message digest to update.
     */
    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
