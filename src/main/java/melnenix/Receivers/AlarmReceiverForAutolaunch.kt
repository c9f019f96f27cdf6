package melnenix.Receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import melnenix.Services.QSAutolaunchService
import melnenix.Utils.MyUtils

/**
 * Fired by the autolaunch alarm (request code 100) a few seconds before a scheduled test: hands the
 * test (and the monitoring to run along, if any) to QSAutolaunchService, and schedules the alarm of
 * the next test, repeatingInterval ms later, until QSAutolaunchService cancels it.
 */
class AlarmReceiverForAutolaunch : BroadcastReceiver() {

    private val DEBUG_TAG = "AlarmRcvForAutolaunch"

    override fun onReceive(context: Context, intent: Intent) {
        // The interval is scheduled as an Int number of ms; QSAutolaunchService reads a Long.
        val repeatingInterval = intent.getIntExtra("repeatingInterval", 0).toLong()
        // Without the extra, the next alarm is counted from the current time.
        val exactTimeForTest = intent.getLongExtra("exactTimeForTest", System.currentTimeMillis())
        Log.d(DEBUG_TAG, "autolaunch alarm, test at $exactTimeForTest, next one $repeatingInterval ms later")

        val work = Intent(context, QSAutolaunchService::class.java)
        // All extras of the alarm are copied, and the puts below then override keys of the same
        // name. For example, repeatingInterval is replaced by its Long form.
        work.putExtras(intent)
        work.putExtra("shouldLaunchAutolaunchService", true)
        work.putExtra("shouldLaunchTest", true)
        work.putExtra("shouldLaunchMonitoring", intent.getBooleanExtra("withAlongMonitoring", false))
        work.putExtra("repeatingInterval", repeatingInterval)

        // An interval of 0 or less makes this a single run, and no next alarm is set.
        if (repeatingInterval > 0) {
            scheduleAlarm(context, intent, exactTimeForTest + repeatingInterval)
        }

        QSAutolaunchService.enqueueWork(context, work)
    }

    /**
     * Same intent and extras, with the time of the next test; the alarm goes off
     * AUTOLAUNCH_DELTA_FOR_PRECISION ms before it, as the first one did.
     */
    private fun scheduleAlarm(context: Context, intent: Intent, nextTestTime: Long) {
        // A copy, so the incoming intent keeps its own exactTimeForTest.
        val next = Intent(intent)
        next.putExtra("exactTimeForTest", nextTestTime)
        // FLAG_CANCEL_CURRENT replaces any pending alarm with this request code, so only one next
        // alarm exists. Recent Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE on every
        // PendingIntent.
        val sender = PendingIntent.getBroadcast(context, MyUtils.AUTOLAUNCH_REQUEST_CODE, next, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // For a test at 60 000 and a delta of 5 000, the alarm fires at 55 000.
        val triggerTime = nextTestTime - MyUtils.AUTOLAUNCH_DELTA_FOR_PRECISION
        // setExactAndAllowWhileIdle exists from API 23 and still fires while the device idles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, sender)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, sender)
        }
    }
}
