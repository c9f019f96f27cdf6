/*
 * Fills the explanation tab's fragment from its view: a list and an error text are looked up by
 * id, and three string arrays are loaded from the resources of the view's context. Unbind clears
 * only the two views; the arrays stay on the fragment, and a second unbind throws.
 */
package qosi.fr.usingqosiframework.test.result.explaination;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TestTabExplanationFragment_ViewBinding implements Unbinder {
  private TestTabExplanationFragment target;

  @UiThread
  public TestTabExplanationFragment_ViewBinding(TestTabExplanationFragment target, View source) {
    this.target = target;

    target.mExpandableView = Utils.findRequiredViewAsType(source, R.id.recyclerview_user_list, "field 'mExpandableView'", RecyclerView.class);
    target.explanationsErrorTextView = Utils.findRequiredViewAsType(source, R.id.explanations_error_textview, "field 'explanationsErrorTextView'", TextView.class);

    // The arrays come from the view's context, so they follow that context's configuration, such
    // as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mFullArray = res.getStringArray(R.array.test_explanation_full);
    target.mFullHLSArray = res.getStringArray(R.array.test_explanation_full_hls);
    target.mSpeedArray = res.getStringArray(R.array.test_explanation_speed);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTabExplanationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableView = null;
    target.explanationsErrorTextView = null;
  }
}
