/*
 * Dialog with a title, a message and one or two buttons, built from arguments set in newInstance.
 * The button listener and request code sit in static fields shared by all instances, so the last
 * newInstance call decides which listener hears clicks and which code it gets. When OK text is
 * given, both buttons show; otherwise the OK button is gone and the cancel button stands alone.
 * Either click reports the request code and then dismisses.
 */
package qosi.fr.usingqosiframework.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.dialog.baseDialog.BaseDialogFragment;
import qosi.fr.usingqosiframework.dialog.iinterface.TwoButtonDialogListener;

public class TitleMessageTwoBtnDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_OK = "extra_btn_ok";
    private static final String EXTRA_CANCEL = "extra_btn_cancel";

    private static TwoButtonDialogListener mListener;
    private static int mIntDef;
    @BindView(R.id.id_dialogfrg_two_btn_title)
    TextView mTitleTv;
    @BindView(R.id.id_dialogfrg_two_btn_message)
    TextView mMessageTv;
    @BindView(R.id.id_dialogfrg_two_btn_valid_btn)
    Button mValidBtn;
    @BindView(R.id.id_dialogfrg_two_btn_cancel_btn)
    Button mCancelOrNeutralBtn;

    public static TitleMessageTwoBtnDialog newInstance(String title, String message, String okButtonTxt, String cancelButtonTxt, TwoButtonDialogListener twoButtonDialogListener, int requestCode) {
        TitleMessageTwoBtnDialog fragment = new TitleMessageTwoBtnDialog();
        Bundle b = new Bundle();
        // Title and OK text are stored only when non-empty, while message and cancel text are
        // always stored, even if null.
        if (!TextUtils.isEmpty(title))
            b.putString(EXTRA_TITLE, title);
        b.putString(EXTRA_MESSAGE, message);
        if (!TextUtils.isEmpty(okButtonTxt))
            b.putString(EXTRA_OK, okButtonTxt);
        b.putString(EXTRA_CANCEL, cancelButtonTxt);
        fragment.setArguments(b);
        mListener = twoButtonDialogListener;
        mIntDef = requestCode;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_title_msg_two_btn, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            String title = getArguments().getString(EXTRA_TITLE);
            String message = getArguments().getString(EXTRA_MESSAGE);
            String okString = getArguments().getString(EXTRA_OK);
            String cancel = getArguments().getString(EXTRA_CANCEL);
            // An empty title or message leaves the text the layout already holds.
            if (!TextUtils.isEmpty(title))
                mTitleTv.setText(title);
            if (!TextUtils.isEmpty(message))
                mMessageTv.setText(message);

            // The OK text decides the layout. When it is present, both buttons are wired to this
            // dialog; when it is absent, only the cancel button is, acting as the single button.
            if (!TextUtils.isEmpty(okString)) {
                mValidBtn.setVisibility(View.VISIBLE);
                mValidBtn.setText(okString);
                mValidBtn.setOnClickListener(this);
                mCancelOrNeutralBtn.setText(cancel);
                mCancelOrNeutralBtn.setOnClickListener(this);
            } else {
                mValidBtn.setVisibility(View.GONE);
                mCancelOrNeutralBtn.setText(cancel);
                mCancelOrNeutralBtn.setOnClickListener(this);
            }

        } else {
            // Without arguments the dialog dismisses itself but still returns the inflated view.
            dismiss();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, so only the two button ids reach the listener; dismiss runs after
        // either one.
        switch (view.getId()) {
            case R.id.id_dialogfrg_two_btn_valid_btn:
                mListener.onValidButtonClick(mIntDef);
                break;
            case R.id.id_dialogfrg_two_btn_cancel_btn:
                mListener.onCancelButtonClick(mIntDef);
        }
        dismiss();
    }
}
