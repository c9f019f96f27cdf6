/*
 * Shows an OK/Cancel alert explaining the location request. The request code and the finish flag
 * both travel in the fragment arguments, so they survive re-creation. OK requests
 * ACCESS_FINE_LOCATION with that code and clears mFinishActivity, so the dismissal that follows
 * leaves the activity open. Cancel or any other dismissal keeps the flag as read from the
 * arguments, and onDismiss then shows a toast and finishes the activity when it is true.
 */
package qosi.fr.usingqosiframework.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import qosi.fr.usingqosiframework.R;

/**
 * Explains why the location permission is needed; OK asks for it again with the given request code.
 * With finishActivity, refusing closes the activity.
 */
public class RationaleDialog extends DialogFragment {

    private static final String ARGUMENT_PERMISSION_REQUEST_CODE = "requestCode";
    private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

    private boolean mFinishActivity = false;

    public static RationaleDialog newInstance(int requestCode, boolean finishActivity) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PERMISSION_REQUEST_CODE, requestCode);
        arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
        RationaleDialog dialog = new RationaleDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        // Captured by the OK lambda. The activity compares it with the code in its permission
        // result to tell this request from others.
        final int requestCode = arguments.getInt(ARGUMENT_PERMISSION_REQUEST_CODE);
        mFinishActivity = arguments.getBoolean(ARGUMENT_FINISH_ACTIVITY);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.permission_rationale_location)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // AlertDialog runs the button listener before it dismisses the dialog, so the
                    // flag cleared in this lambda is already false when onDismiss reads it.
                    ActivityCompat.requestPermissions(requireActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
                    // Not finishing: the answer comes through onRequestPermissionsResult.
                    mFinishActivity = false;
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check skips the toast and finish when the dismissal comes after the fragment
        // has left its activity.
        if (mFinishActivity && getActivity() != null) {
            Toast.makeText(getActivity(), R.string.permission_required_toast, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }
}
