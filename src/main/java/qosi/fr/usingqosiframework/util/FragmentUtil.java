/*
 * Shows a fragment in the home navigation container and records it in a shared static field.
 */
package qosi.fr.usingqosiframework.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import qosi.fr.usingqosiframework.R;

public class FragmentUtil {
    public static Fragment currentFragment;

    /**
     * Adding the transaction to the back stack under the tag lets Back undo the swap.
     * currentFragment is set at once, although the commit runs later.
     */
    public static void replaceNavFragment(FragmentManager manager, Fragment fragment, String tag) {
        manager.beginTransaction()
                .replace(R.id.id_home_navigation_content, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .addToBackStack(tag)
                .commitAllowingStateLoss();

        currentFragment = fragment;
    }
}
