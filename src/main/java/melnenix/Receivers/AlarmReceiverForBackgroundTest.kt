package melnenix.Receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import melnenix.QOSI
import melnenix.Services.QSBackgroundTestForegroundService
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Utils.MyUtils

/**
 * Fired by the alarm set in scheduleAlarm; each firing schedules the next one, so the chain of
 * background tests keeps going until the service cancels it.
 */
class AlarmReceiverForBackgroundTest : BroadcastReceiver()  {

    private val DEBUG_TAG = "AlarmRcvForBT"

    /**
     * Lorsqu'une alarme se déclenche, on replanifie l'alarme et on redémarre le QSBackgroundTestForegroundService
     */

    override fun onReceive(context: Context, intent: Intent) {

        // -1 is the fallback when no scenario id was passed; it is forwarded unchanged to the
        // service.
        val scenario_id = intent.getLongExtra("scenario_id", -1L)

        var userObservations: QSUserObservations? = null

        if (intent.getSerializableExtra("user_observations") != null){
            userObservations = QSUserObservations.deserialize(intent.getSerializableExtra("user_observations") as Array<String>)
        }

        val service = Intent(context, QSBackgroundTestForegroundService::class.java)
        service.putExtra("background_test_should_launch_service", true)
        // 0 means no ending time; the service only treats a non-zero value as a deadline.
        service.putExtra("background_test_ending_time", intent.getLongExtra("background_test_ending_time",0))
        service.putExtra("scenario_id", scenario_id)
        // Defaults to 60000 ms when the extra is absent.
        service.putExtra("exactTimeForTest", intent.getLongExtra("exactTimeForTest",60000))

        userObservations?.let{
            service.putExtra("user_observations", userObservations.serialize())
        }

        // On planifie une nouvelle alarme
        scheduleAlarm(context, intent.getLongExtra("background_test_ending_time",0),
            intent.getLongExtra("repeatingInterval",30*60*1000L), scenario_id, userObservations)

        // The next alarm is already scheduled by this point, so skipping the start here still
        // leaves the chain alive for a later firing.
        if (QOSI.isScenarioRunning()) {
            Log.d(DEBUG_TAG, "Scenario already running, skipping Service start")
            return
        }

        // On redémarre le QSBackgroundTestForegroundService
        ContextCompat.startForegroundService(context, service)

    }


    /**
     * Planification de l'alarme
     *
     * On case les paramètres dans l'intent que l'on va passer à l'alarme, et à
     * l'AlarmReceiver lorsqu'il sera appelé
     *
     * @param context le contexte utilisé pour planifier l'alarme
     * @param _endingTime la date de fin de la période de tests
     * @param _repeatingInterval l'interval de répétition
     * @param scenario_id l'id du scenario à relancer
     * @param userObservations les observations de l'utilisateur
     */

    internal fun scheduleAlarm(context: Context, _endingTime: Long, _repeatingInterval: Long, scenario_id: Long, userObservations: QSUserObservations?) {
        Log.d(DEBUG_TAG, "<<<<<<<< inside scheduleAlarm() >>>>>>>>>>>")

        val now = System.currentTimeMillis()

        val intentForSchedulingAlarm = Intent(context, AlarmReceiverForBackgroundTest::class.java)
        intentForSchedulingAlarm.putExtra("background_test_ending_time", _endingTime)
        intentForSchedulingAlarm.putExtra("repeatingInterval", _repeatingInterval)
        intentForSchedulingAlarm.putExtra("scenario_id", scenario_id)

        if (userObservations != null) {
            intentForSchedulingAlarm.putExtra("user_observations", userObservations!!.serialize())
        }

        // Request code 105 must match the one the service uses to find and cancel this alarm;
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent so the newest extras are
        // delivered.
        val pendingIntentForSchedulingAlarms = PendingIntent.getBroadcast(context, MyUtils.BACKGROUNDTESTING_REQUEST_CODE, intentForSchedulingAlarm, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // On utilise setAlarmClock() pour planifier une alarme exacte à partir de Android M

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The trigger time is relative to now, e.g. with the 30*60*1000 default the next
            // firing is 1800000 ms after this call, not after the previous trigger.
            alarmMgr.setAlarmClock(AlarmManager.AlarmClockInfo(now + _repeatingInterval, pendingIntentForSchedulingAlarms), pendingIntentForSchedulingAlarms)
        } else {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, now + _repeatingInterval, pendingIntentForSchedulingAlarms)
        }
    }



}
