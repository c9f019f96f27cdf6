/*
 * Fills the log-in page's five view fields from its layout after the base page's views are bound,
 * and empties them again on unbind, failing on a second unbind.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.login;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.ProfilBaseAuthFragment_ViewBinding;

/**
 * Binds the log-in fields and status text on top of the base page bindings.
 */
public class ProfilLogInFragment_ViewBinding extends ProfilBaseAuthFragment_ViewBinding {
  private ProfilLogInFragment target;

  public ProfilLogInFragment_ViewBinding(ProfilLogInFragment target, View source) {
    super(target, source);
    this.target = target;
    // findRequiredViewAsType throws if the id is absent from the layout or names a view of another
    // type; the quoted field name goes into that message.
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.id_profil_login_email_input_layout, "field 'mEmailInput'", TextInputLayout.class);
    target.mEmailEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_login_email_input_edit, "field 'mEmailEdt'", TextInputEditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.id_profil_login_password_input_layout, "field 'mPasswordInput'", TextInputLayout.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_login_password_input_edit, "field 'mPasswordEdt'", TextInputEditText.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.id_profil_login_status_tv, "field 'mStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfilLogInFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailInput = null;
    target.mEmailEdt = null;
    target.mPasswordInput = null;
    target.mPasswordEdt = null;
    target.mStatusTv = null;

    // The base bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
