/*
 * Gives dialog fragments a showDialog helper that adds the dialog to an activity's support
 * fragment manager under a tag; the AppCompatActivity and FragmentActivity overloads run the same
 * steps.
 */
package qosi.fr.usingqosiframework.dialog.baseDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

public class BaseDialogFragment extends DialogFragment {


    public void showDialog(AppCompatActivity activity, String tag) {
        if (activity != null) {
            // Skips showing when a fragment with this tag is already in the manager or the
            // activity is finishing, so a later call does not stack a second copy once the first
            // has been added.
            if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null && !activity.isFinishing()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(this, tag);
                // commitAllowingStateLoss lets the add go through after the activity has saved its
                // state, where commit would throw; the dialog can then be missing if that saved
                // state is restored.
                ft.commitAllowingStateLoss();
            }
        } else {
            Timber.e("showDialog >> activity null");
        }
    }

    public void showDialog(FragmentActivity activity, String tag) {
        if (activity != null) {
            if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null && !activity.isFinishing()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } else {
            Timber.e("showDialog >> activity null");
        }
    }
}
