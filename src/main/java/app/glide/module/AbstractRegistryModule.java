package app.glide.module;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Base module whose component registration does nothing.
 */
public abstract class AbstractRegistryModule implements RegistryModule {
  /**
   * Empty by default, so subclasses override only when they have components to register.
   */
  @Override
  public void registerComponents(
      Context context, com.bumptech.glide.Glide glide, Registry registry) {}
}
