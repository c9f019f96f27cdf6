package melnenix.Receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import melnenix.QOSI
import melnenix.Services.QSLocationService
import melnenix.Utils.MyUtils

/**
 * Fired by the stand-alone monitoring alarm (request code 101, set by QOSI.startMonitoring): runs
 * one collection through QSLocationService and schedules the next one after the monitoring refresh
 * time. QOSI.stopMonitoring and QSLocationService (on expiry) cancel the alarm.
 */
class AlarmReceiverForStandAloneMonitoring : BroadcastReceiver() {

    private val DEBUG_TAG = "AlarmRcvForMonitoring"

    override fun onReceive(context: Context, intent: Intent) {
        // The refresh time (seconds) is read from the preferences, as QOSI.init does, because the
        // alarm may start a new process.
        val refreshTime = MyUtils.getPreference(context, "QOSI_monitoringRefreshTime", QOSI.getMonitoringRefreshTime()) as Long?
            ?: QOSI.MONITORING_FREQUENCY_DEFAULT
        Log.d(DEBUG_TAG, "monitoring alarm, next one in $refreshTime s")

        val next = Intent(context, AlarmReceiverForStandAloneMonitoring::class.java)
        // Same request code and flags as the monitoring alarm, so this replaces the pending one
        // and a cancel by request code still finds it. The new intent carries no extras.
        val sender = PendingIntent.getBroadcast(context, QOSI.MONITORING_REQUEST_CODE, next, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The refresh time is in seconds. For example, 300 gives now plus 300 000 ms.
        val triggerTime = System.currentTimeMillis() + refreshTime * 1000
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, sender)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, sender)
        }

        // The next alarm is already set before this collection is enqueued.
        QSLocationService.enqueueWork(context, intent)
    }
}
