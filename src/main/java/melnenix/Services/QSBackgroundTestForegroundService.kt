/*
 * Runs a stored test scenario in the background as a foreground service, driven by start commands
 * whose extras carry a stop flag, an ending time, a scenario id, serialized user observations and
 * a test start time. Each command either tears down or launches. Tear-down cancels the pending
 * alarm broadcast and stops the service. Launch posts a notification, enters the foreground, loads
 * the scenario from local storage and starts a QSScenarioRunner on its own HandlerThread. The
 * service is also the runner's delegate, and onDestroy quits that thread and stops the runner.
 */
package melnenix.Services

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log
import android.view.ViewGroup

import androidx.core.app.NotificationCompat

import java.util.HashMap

import qosi.fr.melnenix.R

import melnenix.QOSI
import melnenix.Receivers.AlarmReceiverForBackgroundTest
import melnenix.TestModule.Engine.QSScenarioRunner
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSTestInstantMetrics
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Utils.MyUtils

class QSBackgroundTestForegroundService : Service(), QSScenarioRunnerDelegate {

    val TAG = "BGTestService"
    /**
     * Set in onCreate and passed with !! as the runner's delegate, so it relies on onCreate having
     * run before onStartCommand.
     */
    var that: QSBackgroundTestForegroundService? = null
    var handlerThread: HandlerThread? = null

    var qsScenarioRunner: QSScenarioRunner? = null

    companion object {
        /**
         * The same id must be used when the channel is created and when the notification is built,
         * or the notification has no valid channel on Android O and later.
         */
        var CHANNEL_ID = "ForegroundServiceChannel"
            private set
    }

    override fun onCreate() {
        super.onCreate()
        that = this
    }


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {


        intent.extras?.apply {

            val currentDate = System.currentTimeMillis()
            val bgTestingEndDate = this.getLong("background_test_ending_time", 0)

            // Stops on an explicit flag, or once a nonzero ending time has passed: with an ending
            // time of 1000 and a current time of 1500 the service stops, while an ending time of 0
            // means there is no end.
            if (this.getBoolean("background_test_should_stop_service") || (bgTestingEndDate != 0L && currentDate > bgTestingEndDate)) {

                Log.d(TAG, "========= SHOULD STOP BACKGROUNDTEST SERVICE")
                // Intent matching ignores extras, so this finds the alarm broadcast registered
                // under the same request code and receiver class. FLAG_NO_CREATE returns null when
                // none is pending, so cancel runs only when an alarm exists.
                val cancelIntentForSchedulingAlarms = PendingIntent.getBroadcast(this@QSBackgroundTestForegroundService, MyUtils.BACKGROUNDTESTING_REQUEST_CODE, Intent(baseContext, AlarmReceiverForBackgroundTest::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)

                val alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                cancelIntentForSchedulingAlarms?.let { alarmMgr.cancel(it) }

                Log.i(TAG, "Stop du Service Background Test")
                // Passing true also removes the foreground notification.
                stopForeground(true)
                stopSelf()
            }
            else if (getBoolean("background_test_should_launch_service")) {

                Log.d(TAG, "shouldLaunchBackgroundTestService")

                val input = intent.getStringExtra("inputExtra")

                createNotificationChannel()

                val notificationIntent = Intent(this@QSBackgroundTestForegroundService, QSBackgroundTestForegroundService::class.java)

                // Tapping the notification sends this flag back to the service, which takes the
                // stop branch above.
                notificationIntent.putExtra("background_test_should_stop_service", true)

                // FLAG_CANCEL_CURRENT replaces any earlier notification PendingIntent that used
                // request code 1.
                val pendingIntent = PendingIntent.getService(this@QSBackgroundTestForegroundService,
                    1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                val notification = NotificationCompat.Builder(this@QSBackgroundTestForegroundService, CHANNEL_ID)
                    .setContentTitle(getString(R.string.background_testing_notif_message))
                    .setContentText(input)
                    .setSmallIcon(getNotifIcon())
                    .setContentIntent(pendingIntent)
                    .build()

                // The notification id is held while in the foreground; startForeground must be
                // called soon after startForegroundService or the system treats it as a failure.
                startForeground(QOSI.BACKGROUND_TEST_NOTIF_ID, notification)

                // Options passed to the runner; background_mode marks a run with no user
                // interface.
                val hashMap = HashMap<String, Any>(1)
                hashMap["background_mode"] = true
                // The runner waits until this time before the first test.
                hashMap["exactTimeForTest"] = this.getLong("exactTimeForTest")

                // The ending time is copied only when the extra exists, keeping its stored boxed
                // value.
                if (this.containsKey("background_test_ending_time")) {
                    hashMap["background_test_ending_time"] = this.get("background_test_ending_time")!!
                }

                // On relance le scénario
                val userObservations = this.getStringArray("user_observations")?.let { QSUserObservations.deserialize(it) }

                // Bundle.getLong returns 0 when the id is missing.
                val scenarioId = this.getLong("scenario_id")

                // When no scenario is found, no thread or runner is created, and the service stays
                // in the foreground without running anything.
                QSScenarioManager.newInstance().getScenarioFromLocalStorage(scenarioId)?.also { scenario ->
                    handlerThread = HandlerThread("backgroundTestingThread").apply {
                        start()
                    }

                    // The runner receives a Handler bound to the new thread's looper, so it is not
                    // tied to the main thread.
                    qsScenarioRunner = QSScenarioRunner(scenario, userObservations, that!!, Handler(handlerThread!!.looper)).apply {
                        start(hashMap)
                    }
                }
            }
        }

        // The service is not recreated after being killed, so it is started again only by a new
        // start command.
        return START_NOT_STICKY
    }

    private fun getNotifIcon(): Int {
        // getIdentifier returns 0 when the drawable doesn't exist, which triggers the system alert
        // icon fallback.
        val notifIconId = resources.getIdentifier("drawable/background_test_notification_icon", null, packageName)
        if (notifIconId > 0) return notifIconId

        return android.R.drawable.ic_dialog_alert
    }

    override fun onDestroy() {
        handlerThread?.quit()
        qsScenarioRunner?.stop()

        super.onDestroy()
    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O; creating the same id again keeps the
        // existing channel's user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                CHANNEL_ID, "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(
                NotificationManager::class.java
            )
            manager!!.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * Of the delegate callbacks below, only beforeTest and getActivityContext supply anything; the
     * others only log or do nothing.
     */
    override fun runner(runner: QSScenarioRunner, remainingDuration: Long) {}

    /**
     * There is no activity in background mode, so the service itself serves as the context.
     */
    override fun getActivityContext(): Context {
        return this@QSBackgroundTestForegroundService
    }

    override fun beforeTest(runner: QSScenarioRunner, completionHandler: ICompletionHandler<QSUserObservations>) {
        Log.d("BTService", "beforeTest")
        // the observations the service was started with
        completionHandler.onSuccess(runner.observations)
    }

    override fun testWillInitialize(action: QSAction?, runner: QSScenarioRunner) {
        Log.d("BTService", "testWillInitialize")
    }

    override fun testDidStart(action: QSAction, runner: QSScenarioRunner) {
        Log.d("BTService", "testDidStart")
    }

    override fun testDidUpdate(metrics: QSTestInstantMetrics?, action: QSAction, runner: QSScenarioRunner) {
    }

    override fun testDidFailToStart(action: QSAction, runner: QSScenarioRunner) {
        Log.d("BTService", "testDidFailToStart")
    }

    override fun testDidFinishMeasuring(action: QSAction, runner: QSScenarioRunner) {
        Log.d("BTService", "testDidFinishMeasuring")
    }

    override fun testDidFinish(status: QSTestStatus, action: QSAction, metrics: QSTestMetrics, runner: QSScenarioRunner) {
        Log.d("BTService", "testDidFinish")
    }

    override fun cycleWillStart(runner: QSScenarioRunner) {
        Log.d("BTService", "cycleWillStart")
    }

    override fun testDidUpdate(testCompletion: Float, globalCompletion: Float, runner: QSScenarioRunner) {
    }

    /**
     * Returning null gives the runner no view to embed test content in.
     */
    override fun embeddingLayoutFor(action: QSAction, runner: QSScenarioRunner): ViewGroup? {
        Log.d("BTService", "embeddingLayoutFor")
        return null
    }

    override fun scriptDidFinish(runner: QSScenarioRunner) {
        Log.d("BTService", "scriptDidFinish")
    }
}
