/*
 * Takes the caller through two system prompts in turn: first the READ_PHONE_STATE permission, then
 * the request to make this app the default dialer. Each call handles only one step, because the
 * method returns right after requesting the permission. The dialer step is therefore reached only
 * by a later call made once the permission is granted. The answer to each prompt comes back to the
 * activity with the request codes defined here.
 */
package melnenix.Call.call

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.telecom.TelecomManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class QSCallUtils {
    companion object {

        /**
         * The calling activity matches these codes in onRequestPermissionsResult and
         * onActivityResult to tell the prompts apart.
         */
        const val REQUEST_CODE_SET_DEFAULT_DIALER: Int = 1234
        const val REQUEST_CODE_READ_PHONE_STATE_PERMISSION = 1111
        const val REQUEST_CODE_SMS_PERMISSION = 1112

        fun performDefaultDialerCheck(activity: Activity?) {
            // With a null activity the check does nothing.
            if (activity == null) return

            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_PHONE_STATE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {

                // Should we show an explanation?
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.READ_PHONE_STATE
                    )
                ) {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        REQUEST_CODE_READ_PHONE_STATE_PERMISSION
                    )
                } else {
                    // The permission was declined before; request it again so the check can proceed.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        REQUEST_CODE_READ_PHONE_STATE_PERMISSION
                    )
                }
            } else {
                //check default dialer
                var telecomManager =
                    activity.getSystemService(Context.TELECOM_SERVICE) as TelecomManager

                // Nothing is shown to the user when this package is already the default dialer.
                if (activity.packageName == telecomManager.defaultDialerPackage) {
                    Log.d("callutils", "isAlreadyDefaultDialer")

                } else {

                    val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(
                        TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                        activity.packageName
                    )

                    // Opens the system prompt that asks the user to make this package the default
                    // dialer, and the answer arrives in onActivityResult with
                    // REQUEST_CODE_SET_DEFAULT_DIALER.
                    activity.startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT_DIALER)
                }
            }


        }

    }

}
