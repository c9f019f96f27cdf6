/*
 * Wires DisclaimerDialog to its layout. The constructor finds each required view, fills the two
 * text fields and the OK button, and attaches click and checked-change listeners that call the
 * dialog's handlers; unbind undoes all of it. The view fields keep the wired views so that unbind
 * can detach those listeners.
 */
package qosi.fr.usingqosiframework.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class DisclaimerDialog_ViewBinding implements Unbinder {
  private DisclaimerDialog target;

  private View view2131362084;

  private View view2131362087;

  private View view2131362085;

  private View view2131362083;

  @UiThread
  public DisclaimerDialog_ViewBinding(DisclaimerDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or of another type, naming the field or method.
    target.mTermEdt = Utils.findRequiredViewAsType(source, R.id.id_disclaimer_term_text, "field 'mTermEdt'", EditText.class);
    target.mPolicyEdt = Utils.findRequiredViewAsType(source, R.id.id_disclaimer_policy_text, "field 'mPolicyEdt'", EditText.class);
    // One lookup serves both as the mOkBtn field and as the click source for onOkBtnClick.
    view = Utils.findRequiredView(source, R.id.id_disclaimer_ok_button, "field 'mOkBtn' and method 'onOkBtnClick'");
    target.mOkBtn = Utils.castView(view, R.id.id_disclaimer_ok_button, "field 'mOkBtn'", Button.class);
    view2131362084 = view;
    // The debouncing listener ignores clicks that follow too closely on one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkBtnClick();
      }
    });
    // The checkbox's checked state is passed straight to the dialog handler.
    view = Utils.findRequiredView(source, R.id.id_disclaimer_term_checkbox, "method 'onTermCheckBoxClick'");
    view2131362087 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onTermCheckBoxClick(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_disclaimer_policy_checkbox, "method 'onPolicyCheckBoxClick'");
    view2131362085 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPolicyCheckBoxClick(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_disclaimer_cancel_button, "method 'onCancelBtnClick'");
    view2131362083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw, so release happens once.
    DisclaimerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields stops it holding the bound views.
    target.mTermEdt = null;
    target.mPolicyEdt = null;
    target.mOkBtn = null;

    // Removing the listeners leaves the views with no reference back to the dialog.
    view2131362084.setOnClickListener(null);
    view2131362084 = null;
    ((CompoundButton) view2131362087).setOnCheckedChangeListener(null);
    view2131362087 = null;
    ((CompoundButton) view2131362085).setOnCheckedChangeListener(null);
    view2131362085 = null;
    view2131362083.setOnClickListener(null);
    view2131362083 = null;
  }
}
