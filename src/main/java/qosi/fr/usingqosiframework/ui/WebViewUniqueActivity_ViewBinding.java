/*
 * Binds the activity's web view and progress bar into its fields and nulls them on unbind;
 * unbinding twice throws.
 */
package qosi.fr.usingqosiframework.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class WebViewUniqueActivity_ViewBinding implements Unbinder {
  private WebViewUniqueActivity target;

  /**
   * Roots the lookup at the window's decor view, so the activity's content view must already be
   * set or both required lookups fail.
   */
  public WebViewUniqueActivity_ViewBinding(WebViewUniqueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewUniqueActivity_ViewBinding(WebViewUniqueActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_webview, "field 'mWebView'", WebView.class);
    // Other layouts here use the same id; the lookup is limited to this window.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewUniqueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
