package melnenix.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import melnenix.Services.QSCallWakeLockService;

/**
 * Receives the "fr.qosi.WAKEFUL_LOCK_INTENT" broadcasts of the call tester: "shouldAcquireWakeLock"
 * starts QSCallWakeLockService, which keeps working (and the device awake) until
 * "releaseWakeLock" arrives.
 */
public class QSCallWakeLockReceiver extends BroadcastReceiver {
    public static final String ACTION_WAKEFUL_LOCK = "fr.qosi.WAKEFUL_LOCK_INTENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ACTION_WAKEFUL_LOCK.equals(intent.getAction())) return;

        // Release is checked first, so an intent carrying both flags releases the lock and
        // acquires nothing.
        if (intent.getBooleanExtra("releaseWakeLock", false)) {
            Log.d("QSCallWakeLockReceiver", "releasing wake lock");
            // Released directly: the service handles its work one intent at a time and is busy
            // holding the lock.
            QSCallWakeLockService.releaseWakeLock();
        } else if (intent.getBooleanExtra("shouldAcquireWakeLock", false)) {
            Log.d("QSCallWakeLockReceiver", "acquiring wake lock, timeout = " + intent.getLongExtra("timeout", 0));
            // The whole intent, timeout included, is handed to the service. A missing timeout
            // shows as 0 in the log.
            QSCallWakeLockService.enqueueWork(context, intent);
        }
    }
}
