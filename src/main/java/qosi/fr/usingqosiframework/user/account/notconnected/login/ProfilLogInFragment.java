/*
 * Turns the log-in page into a request to QOSI.appAuthenticate. Each edit in the e-mail and
 * password fields is copied into the user object DataManager hands out, so the form's state lives
 * there rather than in the views. When a ProfilAskForValidFormEvent for form 0 arrives, the
 * fields' errors are refreshed from that user. Only a valid form is sent, with the status line
 * showing progress and then the outcome through the base page's statusHandler.
 */
package qosi.fr.usingqosiframework.user.account.notconnected.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Log-in page (pager position 0): the fields are copied into DataManager's user, and on the
 * shared "valid" button the form is checked and sent to QOSI.appAuthenticate.
 */
public class ProfilLogInFragment extends ProfilBaseAuthFragment {

    @BindView(R.id.id_profil_login_email_input_layout) TextInputLayout mEmailInput;
    @BindView(R.id.id_profil_login_email_input_edit) TextInputEditText mEmailEdt;
    @BindView(R.id.id_profil_login_password_input_layout) TextInputLayout mPasswordInput;
    @BindView(R.id.id_profil_login_password_input_edit) TextInputEditText mPasswordEdt;
    @BindView(R.id.id_profil_login_status_tv) TextView mStatusTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profil_login, container, false);
        // Views are null until this bind, so the watchers below must be added after it; the
        // unbinder kept in the base is what later releases them.
        unbinder = ButterKnife.bind(this, v);
        mEmailEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on each edit, so the user holds the field's whole current text, an empty
                // string once it is cleared.
                DataManager.getInstance().getmUSer().setEmail(s.toString());
            }
        });
        mPasswordEdt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DataManager.getInstance().getmUSer().setPassword(s.toString());
            }
        });
        // The log-in page is the one shown first: its caption starts unfolded.
        caption.setVerticalText(false);
        // Only this page sets the base's lock flag here; the sign-up page leaves it as it is.
        lock = true;
        return v;
    }

    @Subscribe
    public void onEvent(ProfilAskForValidFormEvent event) {
        // Every registered page receives the same event; the index picks the page, 0 being log-in.
        if (event.mFormIndex != 0) return;
        User user = DataManager.getInstance().getmUSer();
        // A null error clears any message left from a previous attempt, so both fields are
        // rechecked on each request even when one is bad.
        mEmailInput.setError(StringUtil.isValidEmail(user.getEmail()) ? null : mErrEmailStr);
        mPasswordInput.setError(StringUtil.isValidPAssword(user.getPassword()) ? null : mErrPasswordStr);
        // Errors are shown before this gate, so an invalid form still gets feedback while nothing
        // is sent.
        if (!StringUtil.isUserLoginFormValid(user)) return;
        mStatusTv.setText(R.string.profil_login_in_progress);
        try {
            // requireContext throws IllegalStateException if the fragment is detached; the outcome
            // reaches the status line later through statusHandler.
            QOSI.appAuthenticate(requireContext().getApplicationContext(), user.getEmail(), user.getPassword(),
                    statusHandler(R.string.profil_login_success, R.string.profil_login_error, user.getEmail()));
        } catch (QSGenericException e) {
            // A failure raised at once replaces the in-progress text with the error string, filled
            // with the exception's message.
            mStatusTv.setText(getString(R.string.profil_login_error, e.getMessage()));
        }
    }

    @Override
    public void fold() {
        foldCaption(true);
    }

    @Override
    protected TextView statusLine() {
        return mStatusTv;
    }

    @Override
    public void clearFocus() {
        mEmailEdt.clearFocus();
        mPasswordEdt.clearFocus();
    }
}
