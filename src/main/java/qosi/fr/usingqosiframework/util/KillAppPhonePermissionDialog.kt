/*
 * Shows a blocking alert only when READ_PHONE_STATE is not granted; its OK button finishes every
 * activity in the task, and nothing happens when the permission is held.
 */
package qosi.fr.usingqosiframework.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class KillAppPhonePermissionDialog {
    companion object {
        @JvmStatic
        fun showKillAppPhonePermissionDialog(context: Context, title: String, message: String) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(title)
                builder.setMessage(message)
                // context must be an Activity, since the cast here throws ClassCastException
                // otherwise.
                builder.setPositiveButton(
                    android.R.string.ok
                ) { _, _ ->
                    ActivityCompat.finishAffinity(context as Activity)
                }

                // Back presses and outside taps don't close it, so OK is the only way out.
                builder.setCancelable(false)
                builder.show()
            }
        }
    }
}
