/*
 * Runs one autolaunch cycle for each queued intent, or tears the cycle down, depending on boolean
 * extras. onCreate initializes QOSI and the metrics manager, then opens a fresh session on a
 * QSMonitoringProEngine and publishes its id to QOSI. onHandleWork either cancels the recurring
 * alarm and stops and flushes the engine, or sends pending data, optionally starts the test
 * activity, optionally starts collection, and goes foreground with a notification. Tapping that
 * notification re-enters this service with the stop flag. State is shared with the rest of the
 * program through QOSI's static monitoring flags and session id, which onDestroy resets.
 */
package melnenix.Services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import java.util.HashMap;

import melnenix.Monitoring.QSMonitoringProEngine;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForAutolaunch;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.QSUserObservations;
import melnenix.Utils.MyUtils;

public class QSAutolaunchService extends JobIntentService {
    final String TAG = "QSAutolaunchService";
    /**
     * Extra key that selects the teardown branch in onHandleWork; the notification intents set the
     * same key through its literal string.
     */
    public static final String  SHOULD_STOP_AUTOLAUNCH_SERVICE = "shouldStopAutolaunchService";
    /**
     * Channel id registered with high importance on API 26+ before any notification is posted on
     * it.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "fr.qosi.melnenix";
    public static final String NOTIFICATION_CHANNEL_NAME = "autolaunch service";
    /**
     * Job id handed to JobIntentService.enqueueWork; work for this class is always queued under
     * this one id.
     */
    public static final int JOB_ID = 10002;
    /**
     * Session id returned by monitorEngine.initialize() in onCreate and mirrored into
     * QOSI.setMonitoringProSessionId.
     */
    private long idMonitoringSession;

    Resources res;


    QSSystemMetricsManager qsSystemMetricsManager = null;
    /**
     * One engine per service instance, so the teardown branch and onDestroy stop the same engine
     * that started collection.
     */
    QSMonitoringProEngine monitorEngine = null;


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i(TAG, "onTaskRemoved()");
    }


    /**
     * Failures from QOSI.init or the metrics manager are only printed, so creation always goes on
     * to build the engine. Each new instance opens a new engine session, replacing the id held by
     * QOSI.
     */
    @Override
    public void onCreate() {
        Context context = getApplicationContext();

        try {
            QOSI.init(context);
        } catch (QSGenericException q) {
            q.printStackTrace();
        }

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance(context);
        } catch (QSGenericException q) {
            q.printStackTrace();
        }

        monitorEngine = new QSMonitoringProEngine(context);

        idMonitoringSession = monitorEngine.initialize();
        QOSI.setMonitoringProSessionId(idMonitoringSession);

        super.onCreate();
        res = getResources();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cette définition remplace {@link JobIntentService#onStartCommand}
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // With no extras at all, the else branch still goes foreground with a generic notification
        // carrying the stop intent.
        Bundle datas = intent.getExtras();
        if (datas != null) {

            if (datas.getBoolean(SHOULD_STOP_AUTOLAUNCH_SERVICE)) {
                Log.d(TAG, "========= SHOULD STOP AUTOLAUNCH");
                // FLAG_NO_CREATE returns the PendingIntent already registered for this receiver
                // and AUTOLAUNCH_REQUEST_CODE, or null when no alarm was scheduled, so nothing new
                // is created just to be cancelled.
                PendingIntent recurringAutolaunches = PendingIntent.getBroadcast(this, MyUtils.AUTOLAUNCH_REQUEST_CODE, new Intent(getBaseContext(), AlarmReceiverForAutolaunch.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmTestScheduler = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                if (alarmTestScheduler != null && recurringAutolaunches != null) {
                    alarmTestScheduler.cancel(recurringAutolaunches);
                }

                // The engine is stopped and flushed only when QOSI says pro monitoring is on.
                // clearMonitoringPro below runs in every case.
                if (monitorEngine != null && QOSI.isMonitoringPro()) {
                    monitorEngine.stop();
                    monitorEngine.sendAll(false);
                    QOSI.setMonitoringPro(false);
                }
                QOSI.clearMonitoringPro();

                Log.i(TAG,"Stop du Service");
                // false keeps the notification on screen while the service stops itself.
                stopForeground(false);
                stopSelf();
            } else if (datas.getBoolean("shouldLaunchAutolaunchService")){
                Log.d(TAG, "shouldLaunchAutolaunchService");
                // Pending data goes out on every launch cycle while monitoring is on; the argument
                // is true only when QOSI holds a distant session id above 0.
                if (QOSI.isMonitoringPro()) {

                    if (monitorEngine != null) {
                        //--> on utilise une instance pour pouvoir la stopper lors du onDestroy()
                        monitorEngine.send(QOSI.getDistantMonitoringProSessionId() > 0);
                    } else {
                        Log.e(TAG, "cannot start monitoring because Monitoring manager is null");
                    }
                } else {
                    Log.e(TAG, "cannot send monitoring Logs because monitoring is not started");
                }


                if (datas.getBoolean("shouldLaunchTest")) {
                    // Implicit action intent. FLAG_ACTIVITY_NEW_TASK is needed because the
                    // activity is started from a service context. Timing extras default to 0 and
                    // scenario_id to -1 when absent.
                    Intent startTestIntent = new Intent("fr.qosi.framework.LAUNCH");
                    startTestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startTestIntent.putExtra("killActivityWhenFinished", true);//--> when QOSITestActivity is over, Qosi test returns to previousActivity and killQOSITestActivity
                    startTestIntent.putExtra("fromAutolaunch", true);
                    startTestIntent.putExtra("exactTimeForTest", datas.getLong("exactTimeForTest", 0));
                    startTestIntent.putExtra("repeatingInterval", datas.getLong("repeatingInterval", 0));
                    startTestIntent.putExtra("scenario_id", datas.getLong("scenario_id", -1));
                    if (datas.get("user_observations") != null) {
                        String[] user_observations = (String[]) datas.get("user_observations");
                        startTestIntent.putExtra("user_observations", user_observations);
                    }

                    startActivity(startTestIntent);
                }

                // Collection starts only if it is not already flagged on. The flag is set before
                // start() so the check above sees it on the next cycle.
                if (datas.getBoolean("withAlongMonitoring")) {
                    if (QOSI.isMonitoringPro()) {
                        Log.w(TAG, "monitoring is already started !!");
                    } else {
                        if (monitorEngine != null) {
                            //--> on utilise une instance pour pouvoir la stopper lors du onDestroy()
                            QOSI.setMonitoringPro(true);
                            monitorEngine.start(datas.getInt("monitoringFrequency"));
                            monitorEngine.setBddBatchSize(datas.getInt("monitoringBatchSize"));


                            HashMap<String, Object> monitoringProperties = new HashMap<>(3);
                            //--> override des properties
                            monitoringProperties.put("scenarioId", (int) datas.getLong("scenario_id", -1));
                            String[] observations = (String[]) datas.get("user_observations");
                            // Observations are deserialized into QSUserObservations, or stored as
                            // null when the extra is missing.
                            monitoringProperties.put("user_observations", observations != null ? QSUserObservations.deserialize(observations) : null);

                            monitorEngine.updateProperties(monitoringProperties);
                        } else {
                            Log.e(TAG, "cannot start collecting data because Monitoring manager is null");
                        }
                    }
                }

                String title, description;
                // Title and text depend on shouldLaunchTest and shouldLaunchMonitoring. For
                // example, test=true and monitoring=false gives "autolaunch" and "click to stop
                // autolaunch"; both false gives the monitoring wording.
                if (datas.getBoolean("shouldLaunchTest") && datas.getBoolean("shouldLaunchMonitoring")){
                    title = "autolaunch and monitoring";
                }else if (datas.getBoolean("shouldLaunchTest")){
                    title = "autolaunch";
                }else{
                    title = "monitoring ";
                }

                if (datas.getBoolean("shouldLaunchTest") && datas.getBoolean("shouldLaunchMonitoring")){
                    description = "click to stop autolaunch and monitoring";
                }else if (datas.getBoolean("shouldLaunchTest")){
                    description = "click to stop autolaunch";
                }else{
                    description = "click to stop monitoring";
                }
                // Tapping sends this intent back to the service with the stop flag, which lands in
                // the teardown branch. FLAG_CANCEL_CURRENT replaces any earlier pending intent
                // under request code 0.
                Intent notificationIntent = new Intent(this, QSAutolaunchService.class);
                notificationIntent.putExtra("shouldStopAutolaunchService",true);
                PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                String notificationChannelId = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationChannelId = createNotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME);
                }

                Notification n = new NotificationCompat.Builder(getBaseContext(), notificationChannelId)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                        .setWhen(System.currentTimeMillis())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .build();

                // FLAG_NO_CLEAR keeps the notification from being swept away by clear-all. Both
                // branches use the same foreground id, so one notification replaces the other.
                n.flags |= Notification.FLAG_NO_CLEAR;
                startForeground(1337, n);

            }

        } else {
            Log.d(TAG, "onStartCommand :datas = null");
            Intent notificationIntent = new Intent(this, QSAutolaunchService.class);
            notificationIntent.putExtra("shouldStopAutolaunchService",true);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification n = null;

            if(Build.VERSION.SDK_INT >= 16) {
                n  = new NotificationCompat.Builder(getBaseContext(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? createNotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME) : "")
                        .setContentIntent(pendingIntent)
                        .setContentTitle("monitoring")
                        .setContentText("click to stop")
                        .setWhen(System.currentTimeMillis())
                        .build();
            }

            n.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(1337, n);

        }
    }
    /**
     * Registers the channel and returns the same id, so the caller can pass the result straight to
     * the builder. Creating an already-existing channel id does not add a second channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName){
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    /**
     * Stops collection, clears the pro flag, sends what remains, then sets the QOSI session id to
     * -1 so no caller keeps using this instance's session.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "on Destroy");
        monitorEngine.stop();
        QOSI.setMonitoringPro(false);
        monitorEngine.send(false);
        QOSI.setMonitoringProSessionId(-1);
        super.onDestroy();
    }

    public long getIdMonitoringSession() {
        return idMonitoringSession;
    }


    /**
     * Entry point for callers; the intent is later delivered to onHandleWork on a worker thread.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, QSAutolaunchService.class, JOB_ID, work);
    }
}
