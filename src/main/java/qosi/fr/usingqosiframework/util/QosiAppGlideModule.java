package qosi.fr.usingqosiframework.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's generator makes GlideApp, GlideOptions, GlideRequest(s) beside it.
 */
@GlideModule
public final class QosiAppGlideModule extends AppGlideModule {
}
