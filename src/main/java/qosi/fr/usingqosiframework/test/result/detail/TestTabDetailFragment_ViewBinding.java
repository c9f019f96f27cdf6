/*
 * Binds the detail tab's list, progress bar and empty-state text from a fragment's view into its
 * fields, and nulls them in unbind so the fragment no longer holds the old views. Unbind works
 * once; a second call throws.
 */
package qosi.fr.usingqosiframework.test.result.detail;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TestTabDetailFragment_ViewBinding implements Unbinder {
  private TestTabDetailFragment target;

  @UiThread
  public TestTabDetailFragment_ViewBinding(TestTabDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the layout lacks that id or holds a
    // view of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.id_empty_view, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTabDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyTv = null;
  }
}
