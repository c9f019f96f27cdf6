/*
 * Holds the result fragment passed at construction and serves as a click listener for dialog
 * buttons; its click handler takes no action.
 */
package qosi.fr.usingqosiframework.test.result.result;

import android.content.DialogInterface;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    final TestTabResultFragment fragment;

    PermissionDialogClickListener(TestTabResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
