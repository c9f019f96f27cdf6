/*
 * Fills the sign-up page's eleven view fields from its layout after the base page's views are
 * bound, and empties them again on unbind, failing on a second unbind.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.signup;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.ProfilBaseAuthFragment_ViewBinding;

/**
 * Binds the sign-up fields and status text on top of the base page bindings.
 */
public class ProfilSignUpFragment_ViewBinding extends ProfilBaseAuthFragment_ViewBinding {
  /**
   * The bound page; null once unbind has run.
   */
  private ProfilSignUpFragment target;

  public ProfilSignUpFragment_ViewBinding(ProfilSignUpFragment target, View source) {
    // The base page's views are bound before these eleven fields.
    super(target, source);
    this.target = target;
    // Each lookup throws if its id is missing from the layout or its view has another type, so a
    // renamed id fails when the page is created rather than at first use.
    target.mFirstnameInput = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_firstname_input_layout, "field 'mFirstnameInput'", TextInputLayout.class);
    target.mFirstnameEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_firstname_input_edit, "field 'mFirstnameEdt'", TextInputEditText.class);
    target.mLastnameInput = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_lastname_input_layout, "field 'mLastnameInput'", TextInputLayout.class);
    target.mLastnameEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_lastname_input_edit, "field 'mLastnameEdt'", TextInputEditText.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_email_input_layout, "field 'mEmailInput'", TextInputLayout.class);
    target.mEmailEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_email_input_edit, "field 'mEmailEdt'", TextInputEditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_password_input_layout, "field 'mPasswordInput'", TextInputLayout.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_password_input_edit, "field 'mPasswordEdt'", TextInputEditText.class);
    target.mConfirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_confirm_password_input_layout, "field 'mConfirmPasswordInput'", TextInputLayout.class);
    target.mConfirmPasswordEdt = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_confirm_password_input_edit, "field 'mConfirmPasswordEdt'", TextInputEditText.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.id_profil_signup_status_tv, "field 'mStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfilSignUpFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven fields are nulled, so the page holds no views after unbind; touching one
    // afterwards gives a NullPointerException.
    target.mFirstnameInput = null;
    target.mFirstnameEdt = null;
    target.mLastnameInput = null;
    target.mLastnameEdt = null;
    target.mEmailInput = null;
    target.mEmailEdt = null;
    target.mPasswordInput = null;
    target.mPasswordEdt = null;
    target.mConfirmPasswordInput = null;
    target.mConfirmPasswordEdt = null;
    target.mStatusTv = null;

    // Base bindings are released last, mirroring the constructor.
    super.unbind();
  }
}
