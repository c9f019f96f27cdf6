/*
 * Shows an OK-only alert whose flag, kept in the fragment arguments, decides whether dismissing it
 * also closes the host activity. newInstance stores the flag in a Bundle. onCreateDialog reads it
 * back into mFinishActivity, and onDismiss then shows a toast and finishes the activity when the
 * flag is set.
 */
package qosi.fr.usingqosiframework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import qosi.fr.usingqosiframework.R;

/**
 * Tells the user that the location permission was refused; with finishActivity, the activity
 * closes when the dialog goes.
 */
public class PermissionDeniedDialog extends DialogFragment {

    private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

    private boolean mFinishActivity = false;

    public static PermissionDeniedDialog newInstance(boolean finishActivity) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
        PermissionDeniedDialog dialog = new PermissionDeniedDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments rather than kept only in the field, so a dialog the fragment
        // manager re-creates after a configuration change still has the flag instead of the
        // field's default false.
        mFinishActivity = requireArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() is null once the fragment has detached, so a late dismissal only runs the
        // super call.
        if (mFinishActivity && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }
}
