package qosi.fr.usingqosiframework.util;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * As Glide's generator makes it: the request options that {@link GlideRequests} keeps (the module
 * adds no options of its own).
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  @CheckResult
  @NonNull
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // Overridden only to narrow the return type, so that chained option calls keep GlideOptions.
    return (GlideOptions) super.apply(options);
  }

  @Override
  @CheckResult
  public GlideOptions clone() {
    // Narrows the copy's type in the same way.
    return (GlideOptions) super.clone();
  }
}
