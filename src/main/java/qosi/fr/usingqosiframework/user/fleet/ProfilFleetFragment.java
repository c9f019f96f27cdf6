/*
 * Inflates the fleet form, binds its fields in onCreateView and unbinds them in onDestroyView. The
 * valid button and the keyboard's done action both go to validateForm. It sets or clears each
 * field's error from the shared fleet user and, when the form passes, shows the backend's answer
 * or a thrown exception's message on the status line.
 */
package qosi.fr.usingqosiframework.user.fleet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.FleetUser;
import qosi.fr.usingqosiframework.ui.component.TextWatcherAdapter;
import qosi.fr.usingqosiframework.util.StringUtil;

/**
 * Fleet form page. Every keystroke is copied into the shared fleet user held by DataManager, and
 * validation reads from that object rather than from the fields; a valid form joins the team through
 * QOSI.portalAuthenticate.
 */
public class ProfilFleetFragment extends Fragment {

    /**
     * Bound by the view binding and null again after unbind.
     */
    @BindView(R.id.id_fleet_name_input_edit) TextInputEditText mNameEdt;
    @BindView(R.id.id_fleet_name_input_layout) TextInputLayout mNameInput;
    @BindView(R.id.id_fleet_secret_input_edit) TextInputEditText mSecretEdt;
    @BindView(R.id.id_fleet_secret_input_layout) TextInputLayout mSecretInput;
    @BindView(R.id.id_fleet_status_tv) TextView mStatusTv;
    @BindString(R.string.error_label_fleet_name) protected String mErrNameStr;
    @BindString(R.string.error_label_fleet_secret) protected String mErrSecretStr;
    private Unbinder mUnbinder;

    public ProfilFleetFragment() {
        //empty
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profil_tab_fleet, container, false);
        // Binding comes before initDatas, which attaches listeners to the bound fields.
        mUnbinder = ButterKnife.bind(this, v);
        initDatas();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void initDatas() {
        mNameEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole current text on each change, so the shared user always matches
                // the field.
                DataManager.getInstance().getFleetUSer().setmName(mNameEdt.getText().toString());
            }
        });

        mSecretEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The show-password toggle is offered only while the secret field holds text.
                mSecretInput.setPasswordVisibilityToggleEnabled(editable.length() > 0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DataManager.getInstance().getFleetUSer().setmPassword(mSecretEdt.getText().toString());
            }
        });

        mSecretEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateForm();
            }
            // Returning false leaves the action unconsumed, so the keyboard's default done
            // handling still runs.
            return false;
        });
    }

    @OnClick(R.id.id_fleet_valid_btn)
    public void onValidBtnClick() {
        validateForm();
    }

    private void validateForm() {
        if (StringUtil.isFleetUserFormValid(DataManager.getInstance().getFleetUSer())) {
            Toast.makeText(getContext(), "fleet form ok", Toast.LENGTH_SHORT).show();
            FleetUser fleetUser = DataManager.getInstance().getFleetUSer();
            // Run on a valid form too, so errors from an earlier failed attempt are cleared.
            setErrorField(fleetUser);
            try {
                // Results arrive asynchronously through the handler; a QSGenericException thrown
                // by the call itself goes to the catch below.
                QOSI.portalAuthenticate(requireContext().getApplicationContext(), fleetUser.getmName(), fleetUser.getmPassword(),
                        new IApiCompletionHandler<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                // The status view may be unbound by the time the answer arrives,
                                // so a null view drops the text.
                                if (mStatusTv != null) mStatusTv.setText(getString(R.string.profil_fleet_joined, fleetUser.getmName()));
                            }

                            @Override
                            public void onError(QSApiError error, String message, Object data) {
                                if (mStatusTv != null) mStatusTv.setText(getString(R.string.profil_fleet_error, message));
                            }
                        });
            } catch (QSGenericException e) {
                // Thrown synchronously from the click path, while the views are still bound.
                mStatusTv.setText(getString(R.string.profil_fleet_error, e.getMessage()));
            }
        } else {
            setErrorField(DataManager.getInstance().getFleetUSer());
        }
    }

    private void setErrorField(FleetUser user) {
        // The name error is shown only while the name is empty.
        mNameInput.setError(TextUtils.isEmpty(user.getmName()) ? mErrNameStr : null);
        // A valid password disables the error, which also hides its message; an invalid one
        // enables it and sets the text.
        if(StringUtil.isValidPAssword(user.getmPassword())) {
            mSecretInput.setErrorEnabled(false);
        } else {
            mSecretInput.setErrorEnabled(true);
            mSecretInput.setError(mErrSecretStr);
        }
    }
}
