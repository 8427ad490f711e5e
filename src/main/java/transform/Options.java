/*
 * Set of option values used as a cache Key. updateDiskCacheKey hands each entry's key bytes and
 * value to that option's updater, and getOption reads a value or falls back to the option's
 * default. Equality and hash come from the entries map, whose keys match by their Option key
 * string.
 */
package transform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * Contains a set of custom options to apply to operations.
 *
 * @see Option
 */
@SuppressWarnings("unused")
public final class Options implements Key {
  public final CachedHashCodeArrayMap<Option<?>, Object> entries = new CachedHashCodeArrayMap<>();

  @Override
  @SuppressWarnings("unchecked")
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (int i = 0; i < entries.size(); i++) {
      Option option = (Option) entries.keyAt(i);
      Object value = entries.valueAt(i);
      Option.CacheKeyUpdater updater = option.updater;
      // The key bytes are computed once and cached on the option.
      if (option.cachedKeyBytes == null) {
        option.cachedKeyBytes = option.key.getBytes(Key.CHARSET);
      }
      updater.update(option.cachedKeyBytes, value, messageDigest);
    }
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T getOption(@NonNull Option<T> option) {
    // containsKey separates a stored null from a missing entry: an option stored with null returns
    // null, while an absent one returns its default value.
    return entries.containsKey(option) ? (T) entries.getOrDefault(option, null) : option.value;

  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return entries.equals(other.entries);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return entries.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + entries + '}';
  }
}
