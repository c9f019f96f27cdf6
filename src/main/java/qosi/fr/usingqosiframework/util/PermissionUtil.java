/*
 * Groups runtime-permission handling: request codes, the permission sets each screen or client
 * build needs, and three helpers. checkMultiplePermissions tests a whole set, requestPermission
 * asks for one permission either directly or through a rationale dialog, and isPermissionGranted
 * reads the arrays Android hands back to onRequestPermissionsResult. The request code given to
 * requestPermission comes back with those arrays, so callers match results by it.
 */
package qosi.fr.usingqosiframework.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import qosi.fr.usingqosiframework.dialog.RationaleDialog;

public class PermissionUtil {

    // ======================================================================================
    // ================   Constants    ======================================================
    // ======================================================================================
    public static final int REQUESTID_MAP = 100;
    /**
     * Request codes passed as requestId; they reach the rationale dialog and come back unchanged
     * in the permission result callback, so each must differ from other codes the same activity
     * uses.
     */
    public static final int REQUESTID_5GMARK = 101;

    /**
     * Identifier for the permission request.
     */
    public static final int PERMISSION_REQUEST_ALL = 0;
    /**
     * Per-permission codes numbered upward from the ALL code 0; nothing in this file ties a code
     * to its permission, so the caller pairs them.
     */
    public static final int PERMISSION_REQUEST_READ_CONTACTS = 1;
    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 2;
    public static final int PERMISSION_REQUEST_READ_PHONE_STATE = 3;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 4;
    public static final int PERMISSION_REQUEST_FINE_LOCATION = 5;
    public static final int PERMISSION_REQUEST_WRITE_SMS = 6;

    /**
     * Permissions required by the Map screen.
     */
    public static final String[] mMapPermissions = { Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION };

    /**
     * Permissions required by 5GMark.
     */
    public static final String[] m5gmarkPermissions = { Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE };

    /**
     * Each per-client array is a set meant for checkMultiplePermissions; order only affects which
     * missing permission ends that check first.
     */
    public static final String[] mArcepBurkinaFasoPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE  };

    public static final String[] mEuroconsumersPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    public static final String[] mQosbeePermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    public static final String[] mGigalisPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    public static final String[] mIlleEtVilainePersmissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    public static final String[] m60MillionsPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    public static final String[] mHautsDeFrancePermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    public static final String[] mCarrefourPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };

    public static final String[] mAisPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    public static final String[] mSoprasteriaPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };


    public static final String[] mFinisterePersmissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };

    public static final String[] mLaPostePermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS };

    // ======================================================================================
    // ================   Static Methods   ==================================================
    // ======================================================================================

    /**
     * True if all given permissions are granted by user
     */
    public static boolean checkMultiplePermissions(Context context, String[] permissions) {
        // A null context or null array skips the loop and yields true, as does an empty array, so
        // there being nothing to check counts as granted.
        if(context != null && permissions != null) {
            for (String permission : permissions) {
                int permissionCheck = ActivityCompat.checkSelfPermission(context, permission);
                // Stops at the first permission not granted; e.g. {FINE_LOCATION granted,
                // READ_PHONE_STATE denied} returns false on the second entry.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Requests the permissions needed (when necessary).
     */
    public static void requestPermission(FragmentActivity activity, int requestId, String permission, boolean first) {
        // True only when the user denied before without choosing not to be asked again; on that
        // path the system request is not made here, and the dialog receives requestId and first
        // instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // Provide an additional rational to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            RationaleDialog.newInstance(requestId, first).show(activity.getSupportFragmentManager(), "dialog");
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }

    /**
     * grantPermissions and grantResults are the parallel arrays from onRequestPermissionsResult,
     * index i of one matching index i of the other. Only the first occurrence of permission
     * decides the answer; a name that is absent, including when both arrays are empty, gives
     * false. Example: ({FINE_LOCATION, READ_PHONE_STATE}, {GRANTED, DENIED}, READ_PHONE_STATE)
     * matches at i = 1 and returns false.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
