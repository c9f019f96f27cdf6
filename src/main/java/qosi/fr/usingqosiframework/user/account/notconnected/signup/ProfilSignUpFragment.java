/*
 * Turns the sign-up page into a request to QOSI.appUserCreate. Each edit in the five fields is
 * copied into the user object DataManager hands out; the e-mail and password go through the same
 * setters the log-in page uses. When a ProfilAskForValidFormEvent for form 1 arrives, each field's
 * error is refreshed from that user. Only a form that passes StringUtil.isUserSignupFormValid is
 * sent, with the status line showing progress and then the outcome through the base page's
 * statusHandler.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.Subscribe;

import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.bus.ProfilAskForValidFormEvent;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.data.model.social.User;
import qosi.fr.usingqosiframework.ui.component.TextWatcherAdapter;
import qosi.fr.usingqosiframework.user.account.notconnected.viewpager.ProfilBaseAuthFragment;
import qosi.fr.usingqosiframework.util.StringUtil;

/**
 * Sign-up page (pager position 1): the fields are copied into DataManager's user, and on the
 * shared "valid" button the form is checked and sent to QOSI.appUserCreate.
 */
public class ProfilSignUpFragment extends ProfilBaseAuthFragment {

    @BindView(R.id.id_profil_signup_firstname_input_layout) TextInputLayout mFirstnameInput;
    @BindView(R.id.id_profil_signup_firstname_input_edit) TextInputEditText mFirstnameEdt;
    @BindView(R.id.id_profil_signup_lastname_input_layout) TextInputLayout mLastnameInput;
    @BindView(R.id.id_profil_signup_lastname_input_edit) TextInputEditText mLastnameEdt;
    @BindView(R.id.id_profil_signup_email_input_layout) TextInputLayout mEmailInput;
    @BindView(R.id.id_profil_signup_email_input_edit) TextInputEditText mEmailEdt;
    @BindView(R.id.id_profil_signup_password_input_layout) TextInputLayout mPasswordInput;
    @BindView(R.id.id_profil_signup_password_input_edit) TextInputEditText mPasswordEdt;
    @BindView(R.id.id_profil_signup_confirm_password_input_layout) TextInputLayout mConfirmPasswordInput;
    @BindView(R.id.id_profil_signup_confirm_password_input_edit) TextInputEditText mConfirmPasswordEdt;
    @BindView(R.id.id_profil_signup_status_tv) TextView mStatusTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profil_signup, container, false);
        // Binding comes first: the five watchers below attach to fields that are null until then.
        unbinder = ButterKnife.bind(this, v);
        mFirstnameEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher copies its field's whole current text into the user on every edit,
                // so clearing a field leaves an empty string there.
                DataManager.getInstance().getmUSer().setFirstName(s.toString());
            }
        });
        mLastnameEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DataManager.getInstance().getmUSer().setLastName(s.toString());
            }
        });
        mEmailEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DataManager.getInstance().getmUSer().setEmail(s.toString());
            }
        });
        mPasswordEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DataManager.getInstance().getmUSer().setPassword(s.toString());
            }
        });
        mConfirmPasswordEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DataManager.getInstance().getmUSer().setConfirmPassword(s.toString());
            }
        });
        // Unlike the log-in page, this page does not touch the caption or the lock flag.
        return v;
    }

    @Subscribe
    public void onEvent(ProfilAskForValidFormEvent event) {
        // Index 1 selects this page; events for the log-in form are ignored here.
        if (event.mFormIndex != 1) return;
        User user = DataManager.getInstance().getmUSer();
        // TextUtils.isEmpty is true for null or an empty string, so a name never typed is reported
        // like a cleared one.
        mFirstnameInput.setError(TextUtils.isEmpty(user.getFirstName()) ? mErrFirstnameStr : null);
        mLastnameInput.setError(TextUtils.isEmpty(user.getLastName()) ? mErrLastnameStr : null);
        mEmailInput.setError(StringUtil.isValidEmail(user.getEmail()) ? null : mErrEmailStr);
        boolean passwordOk = StringUtil.isValidPAssword(user.getPassword());
        mPasswordInput.setError(passwordOk ? null : mErrPasswordStr);
        // The mismatch error shows only once the password itself passes. With an invalid password,
        // the confirm field is cleared and only the password field complains. With a valid one,
        // confirm is flagged when isPasswordEquals fails, e.g. for a confirmation that differs by
        // one character.
        mConfirmPasswordInput.setError(!passwordOk || StringUtil.isPasswordEquals(user.getPassword(), user.getConfirmPassword())
                ? null : mErrConfirmPasswordStr);
        // The per-field errors are set first, so feedback appears even when this overall check
        // stops the request.
        if (!StringUtil.isUserSignupFormValid(user)) return;
        mStatusTv.setText(R.string.profil_signup_in_progress);
        try {
            // Sends the names with the credentials; requireContext throws if the fragment is
            // detached, and the result reaches the status line through statusHandler.
            QOSI.appUserCreate(requireContext().getApplicationContext(), user.getEmail(), user.getPassword(),
                    user.getFirstName(), user.getLastName(), statusHandler(R.string.profil_signup_success, R.string.profil_signup_error, user.getEmail()));
        } catch (QSGenericException e) {
            // A QSGenericException raised at once replaces the in-progress text with the formatted
            // error.
            mStatusTv.setText(getString(R.string.profil_signup_error, e.getMessage()));
        }
    }

    @Override
    public void fold() {
        // false here, where the log-in page passes true.
        foldCaption(false);
    }

    @Override
    protected TextView statusLine() {
        return mStatusTv;
    }

    @Override
    public void clearFocus() {
        // Clears focus on all five edit fields in turn.
        for (EditText e : new EditText[]{mFirstnameEdt, mLastnameEdt, mEmailEdt, mPasswordEdt, mConfirmPasswordEdt}) {
            e.clearFocus();
        }
    }
}
