/*
 * Binds a ProfilFleetFragment to its view: it looks up the two input layouts, the two edit texts
 * and the status text, routes the valid button to onValidBtnClick through a debouncing listener,
 * and loads the two error strings. unbind sets the five view fields to null and detaches the
 * button's listener; a second call throws.
 */
package qosi.fr.usingqosiframework.user.fleet;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import qosi.fr.usingqosiframework.R;

public class ProfilFleetFragment_ViewBinding implements Unbinder {
  private ProfilFleetFragment target;

  /**
   * The button is not a fragment field; it is kept here only so unbind can detach its listener.
   */
  private View view7f0a0136;

  public ProfilFleetFragment_ViewBinding(final ProfilFleetFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type.
    target.mNameInput = Utils.findRequiredViewAsType(source, R.id.id_fleet_name_input_layout, "field 'mNameInput'", TextInputLayout.class);
    target.mNameEdt = Utils.findRequiredViewAsType(source, R.id.id_fleet_name_input_edit, "field 'mNameEdt'", TextInputEditText.class);
    target.mSecretInput = Utils.findRequiredViewAsType(source, R.id.id_fleet_secret_input_layout, "field 'mSecretInput'", TextInputLayout.class);
    target.mSecretEdt = Utils.findRequiredViewAsType(source, R.id.id_fleet_secret_input_edit, "field 'mSecretEdt'", TextInputEditText.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.id_fleet_status_tv, "field 'mStatusTv'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.id_fleet_valid_btn, "method 'onValidBtnClick'");
    view7f0a0136 = view;
    // The debouncing listener ignores a repeat click that comes before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidBtnClick();
      }
    });
    // The strings stay set after unbind; only the view fields are cleared.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mErrNameStr = res.getString(R.string.error_label_fleet_name);
    target.mErrSecretStr = res.getString(R.string.error_label_fleet_secret);
  }

  @Override
  public void unbind() {
    ProfilFleetFragment target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameInput = null;
    target.mNameEdt = null;
    target.mSecretInput = null;
    target.mSecretEdt = null;
    target.mStatusTv = null;

    // Detaching the listener drops the button's reference to this fragment.
    view7f0a0136.setOnClickListener(null);
    view7f0a0136 = null;
  }
}
