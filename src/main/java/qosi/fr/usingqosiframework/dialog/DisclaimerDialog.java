/*
 * Blocking disclaimer dialog. It shows the terms and policy text supplied by
 * StringFromAssetsViewModel and enables OK only while both checkboxes are ticked. OK records
 * acceptance in shared preferences, and cancel closes the host activity or the process. The two
 * flags are shared by both checkbox handlers, so each handler can judge the pair.
 */
package qosi.fr.usingqosiframework.dialog;

import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.about.StringFromAssetsViewModel;
import qosi.fr.usingqosiframework.dialog.baseDialog.BaseDialogFragment;
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;

public class DisclaimerDialog extends BaseDialogFragment {

    @BindView(R.id.id_disclaimer_term_text)
    EditText mTermEdt;
    @BindView(R.id.id_disclaimer_policy_text)
    EditText mPolicyEdt;
    @BindView(R.id.id_disclaimer_ok_button)
    Button mOkBtn;

    /**
     * Both start false, so OK can be enabled only after each checkbox has reported a checked
     * state.
     */
    private boolean isDisclaimerTermChecked = false;
    private boolean isDisclaimerPolicyChecked = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialogfragment_disclaimer_popup, container, false);
        ButterKnife.bind(this, view);

        final StringFromAssetsViewModel model = ViewModelProviders.of(this).get(StringFromAssetsViewModel.class);

        // The fragment is the lifecycle owner here. Each time the strings are delivered, index 0
        // fills the terms field and index 1 fills the policy field.
        model.getStringsMutableLiveData(getContext()).observe(this, strings -> {
            mTermEdt.setText(model.getString(0), TextView.BufferType.NORMAL);
            mPolicyEdt.setText(model.getString(1), TextView.BufferType.NORMAL);
        });

        // Back press and outside touch cannot dismiss it; the user must choose OK or cancel.
        setCancelable(false);
        return view;
    }

    @OnClick(R.id.id_disclaimer_ok_button)
    public void onOkBtnClick() {
        // Stores true under "sprefs_disclaimer" before dismissing.
        SharedPreferencesUtil.saveValueToPreferences(getActivity(), "sprefs_disclaimer", true);
        dismiss();
    }

    @OnClick(R.id.id_disclaimer_cancel_button)
    public void onCancelBtnClick() {
        // Without an activity to finish, the process is killed outright.
        if (getActivity() != null) {
            getActivity().finish();
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    @OnCheckedChanged(R.id.id_disclaimer_term_checkbox)
    public void onTermCheckBoxClick(CompoundButton button, boolean isChecked) {
        isDisclaimerTermChecked = isChecked;
        // Unchecking either box disables OK again; both handlers apply the same test.
        if (isDisclaimerTermChecked && isDisclaimerPolicyChecked) {
            mOkBtn.setEnabled(true);
        } else {
            mOkBtn.setEnabled(false);
        }
    }

    @OnCheckedChanged(R.id.id_disclaimer_policy_checkbox)
    public void onPolicyCheckBoxClick(CompoundButton button, boolean isChecked) {
        isDisclaimerPolicyChecked = isChecked;
        if (isDisclaimerTermChecked && isDisclaimerPolicyChecked) {
            mOkBtn.setEnabled(true);
        } else {
            mOkBtn.setEnabled(false);
        }
    }
}
