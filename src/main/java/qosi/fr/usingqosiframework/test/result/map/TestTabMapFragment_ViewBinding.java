/*
 * Binds the map tab's web view and progress bar into the fragment's fields and clears both on
 * unbind. The fragment is held until then, and unbinding twice throws.
 */
package qosi.fr.usingqosiframework.test.result.map;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TestTabMapFragment_ViewBinding implements Unbinder {
  private TestTabMapFragment target;

  @UiThread
  public TestTabMapFragment_ViewBinding(TestTabMapFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_webview, "field 'mWebView'", WebView.class);
    // Other layouts here also use id_progressbar; the lookup is scoped to source, so only this
    // tab's view is searched.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTabMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
