/*
 * Looks up the two-button dialog's title, message, confirm and cancel views under a given root
 * view and writes them into the dialog's fields. unbind later nulls those fields and drops the
 * held target. findRequiredViewAsType throws if an id is missing or has another view type, and the
 * quoted field name appears in that error.
 */
package qosi.fr.usingqosiframework.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qosi.fr.usingqosiframework.R;

public class TitleMessageTwoBtnDialog_ViewBinding implements Unbinder {
  private TitleMessageTwoBtnDialog target;

  public TitleMessageTwoBtnDialog_ViewBinding(TitleMessageTwoBtnDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_two_btn_title, "field 'mTitleTv'", TextView.class);
    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_two_btn_message, "field 'mMessageTv'", TextView.class);
    target.mValidBtn = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_two_btn_valid_btn, "field 'mValidBtn'", Button.class);
    target.mCancelOrNeutralBtn = Utils.findRequiredViewAsType(source, R.id.id_dialogfrg_two_btn_cancel_btn, "field 'mCancelOrNeutralBtn'", Button.class);
  }

  @Override
  public void unbind() {
    TitleMessageTwoBtnDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMessageTv = null;
    target.mValidBtn = null;
    target.mCancelOrNeutralBtn = null;
  }
}
