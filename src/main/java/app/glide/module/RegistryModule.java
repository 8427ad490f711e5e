/*
 * Callback contract that adds components to a Glide registry, given the app context.
 */
package app.glide.module;

import android.content.Context;

import com.bumptech.glide.Registry;

@Deprecated
public interface RegistryModule {
  void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry);
}
