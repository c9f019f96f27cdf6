package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.module.AppGlideModule;

import java.util.Collections;
import java.util.Set;

import qosi.fr.usingqosiframework.util.QosiAppGlideModule;

/**
 * As Glide's annotation processor generates it for the app's {@link QosiAppGlideModule}: Glide loads
 * it by name and builds its request managers as the app's GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final QosiAppGlideModule appGlideModule;

  /**
   * The context argument is not read; the app module is built with its no-argument constructor.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new QosiAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    // Options and components go unchanged to the app's module, so its settings shape the Glide
    // instance being built.
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Manifest module parsing follows the app module's own setting.
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // This class excludes no library modules.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // A new factory on each call.
    return new GeneratedRequestManagerFactory();
  }
}
