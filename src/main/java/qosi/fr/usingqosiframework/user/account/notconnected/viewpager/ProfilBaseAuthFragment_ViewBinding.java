/*
 * Binds a ProfilBaseAuthFragment to its inflated view: it finds the caption and the root, routes
 * clicks on the root to unfold through a debouncing listener, and copies five error strings from
 * resources. unbind clears the two view fields and the listener and can run only once.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.ui.component.VerticalTextView;

public class ProfilBaseAuthFragment_ViewBinding implements Unbinder {
  private ProfilBaseAuthFragment target;

  /**
   * Keeps the root view so unbind can remove its click listener.
   */
  private View view7f0a0238;

  public ProfilBaseAuthFragment_ViewBinding(final ProfilBaseAuthFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has another type.
    target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", VerticalTextView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'parent' and method 'unfold'");
    target.parent = Utils.castView(view, R.id.root, "field 'parent'", ViewGroup.class);
    view7f0a0238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unfold();
      }
    });
    // The strings stay set after unbind; only the view fields are cleared.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mErrEmailStr = res.getString(R.string.error_label_email);
    target.mErrPasswordStr = res.getString(R.string.error_label_password);
    target.mErrConfirmPasswordStr = res.getString(R.string.error_label_confirm_password);
    target.mErrFirstnameStr = res.getString(R.string.error_label_firstname);
    target.mErrLastnameStr = res.getString(R.string.error_label_lastname);
  }

  @Override
  public void unbind() {
    ProfilBaseAuthFragment target = this.target;
    // A second unbind throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.caption = null;
    target.parent = null;

    view7f0a0238.setOnClickListener(null);
    view7f0a0238 = null;
  }
}
