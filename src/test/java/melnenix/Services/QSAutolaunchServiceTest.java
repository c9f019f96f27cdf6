/*
 * Drives the autolaunch chain without the system's scheduling. The alarm receiver is fired
 * directly and its re-armed alarm is read back from the shadow AlarmManager. The service's work is
 * then run by hand with the extras the receiver would pass, and the activity intent it starts
 * becomes a host activity's intent for QOSI.addIntentInterceptor. Another test runs the work with
 * monitoring alongside and reads the stored session from Room on a worker thread, always sending
 * the stop flag afterwards. The remaining tests check that a plain launcher intent takes the
 * other-intent path and that stopping cancels the armed alarm.
 */
package melnenix.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.HashMap;
import java.util.concurrent.Executors;
import melnenix.Database.room.Entities.QSMonitoringSession;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForAutolaunch;
import melnenix.TestModule.Interfaces.IIntentInterceptor;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSUserObservations;
import melnenix.Utils.MyUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import testsupport.FrameworkRule;

/**
 * Autolaunch: the alarm hands the test to QSAutolaunchService and re-arms itself; the service starts
 * the host activity with the launch intent, whose extras QOSI.addIntentInterceptor turns into options.
 */
@RunWith(RobolectricTestRunner.class)
public class QSAutolaunchServiceTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    /** Keeps what the interceptor is told. */
    static class Interceptor implements IIntentInterceptor {
        /**
         * Stays null unless onAutolaunchIntercept runs, so a null value after addIntentInterceptor
         * shows the autolaunch path was not taken.
         */
        HashMap<String, Object> options;
        /**
         * Set by onOtherIntentIntercept; non-null shows the intent's extras went to the
         * other-intent callback instead.
         */
        Bundle other;
        @Override public void onAutolaunchIntercept(HashMap<String, Object> options, QSScenario scenario) { this.options = options; }
        @Override public void onOtherIntentIntercept(Bundle extras) { other = extras; }
        @Override public void onNothing() { }
    }

    /**
     * Builds the receiver's alarm extras. initialTime is one 60 000 ms interval before
     * exactTimeForTest, so for a test time T the series is said to have started at T − 60 000.
     */
    private static Intent alarm(long exactTimeForTest) {
        return new Intent().putExtra("initialTime", exactTimeForTest - 60_000).putExtra("repeatingInterval", 60_000)
                .putExtra("exactTimeForTest", exactTimeForTest).putExtra("withAlongMonitoring", false)
                .putExtra("scenario_id", 7L).putExtra("user_observations", new String[]{"indoor"});
    }

    @Test
    public void theAlarmLaunchesTheTestActivityWithItsExtrasForTheInterceptor() throws Exception {
        // Ten seconds ahead of now, giving a fixed base from which the re-armed alarm's trigger
        // time can be computed exactly.
        long testTime = System.currentTimeMillis() + 10_000;
        new AlarmReceiverForAutolaunch().onReceive(framework.app, alarm(testTime));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) framework.app.getSystemService(Context.ALARM_SERVICE));
        // The next alarm falls one interval after the test time, less the precision delta; for
        // testTime = T it is T + 60 000 − AUTOLAUNCH_DELTA_FOR_PRECISION.
        assertEquals(testTime + 60_000 - MyUtils.AUTOLAUNCH_DELTA_FOR_PRECISION, alarms.getNextScheduledAlarm().triggerAtTime);

        // the work as the receiver hands it to the service
        Intent work = alarm(testTime).putExtra("shouldLaunchAutolaunchService", true).putExtra("shouldLaunchTest", true)
                .putExtra("shouldLaunchMonitoring", false).putExtra("repeatingInterval", 60_000L);
        // The service is created without an intent and its work runs synchronously on the test
        // thread, so the started activity can be read as soon as onHandleWork returns.
        QSAutolaunchService service = Robolectric.buildService(QSAutolaunchService.class).create().get();
        service.onHandleWork(work);

        Intent launch = shadowOf(service).getNextStartedActivity();
        assertEquals("fr.qosi.framework.LAUNCH", launch.getAction());
        assertTrue(launch.getBooleanExtra("fromAutolaunch", false));
        assertTrue(launch.getBooleanExtra("killActivityWhenFinished", false));
        assertEquals(testTime, launch.getLongExtra("exactTimeForTest", 0));
        // The work intent re-put repeatingInterval under the same key as a long, replacing
        // alarm()'s int, and the launch intent must carry that long.
        assertEquals(60_000L, launch.getLongExtra("repeatingInterval", 0));
        assertArrayEquals(new String[]{"indoor"}, launch.getStringArrayExtra("user_observations"));
        // The service must have gone to the foreground with notification id 1337 while launching.
        assertEquals(1337, shadowOf(service).getLastForegroundNotificationId());

        // The launch intent becomes the host activity's own intent, so addIntentInterceptor reads
        // exactly the extras the service set. It returns true for an autolaunch and fills the
        // interceptor's options.
        Activity host = Robolectric.buildActivity(Activity.class, launch).setup().get();
        Interceptor interceptor = new Interceptor();
        assertTrue(QOSI.addIntentInterceptor(host, interceptor));
        // scenario_id was put as the long 7 in alarm(), so the options map holds a boxed Long
        // equal to 7L.
        assertEquals(7L, interceptor.options.get("scenario_id"));
        assertEquals(testTime, interceptor.options.get("exactTimeForTest"));
    }

    @Test
    public void monitoringAlongTheTestKeepsItsScenarioAndObservations() throws Exception {
        // Overrides alarm()'s extras: withAlongMonitoring becomes true, scenario 8 replaces 7, and
        // user_observations becomes the serialized QSUserObservations string instead of a String
        // array.
        Intent work = alarm(System.currentTimeMillis()).putExtra("shouldLaunchAutolaunchService", true)
                .putExtra("withAlongMonitoring", true).putExtra("monitoringFrequency", 1000).putExtra("scenario_id", 8L)
                .putExtra("user_observations", new QSUserObservations(LocationType.car, "ref-12", "on the A7", "").serialize());
        QSAutolaunchService service = Robolectric.buildService(QSAutolaunchService.class).create().get();
        // The finally block sends the stop flag even when an assertion fails, so monitoring
        // started here does not run on into the next test.
        try {
            service.onHandleWork(work);
            long id = QOSI.getMonitoringProSessionId();
            // The DAO is queried on a single-thread executor and its Future awaited, keeping the
            // database call off the test's main thread.
            QSMonitoringSession session = Executors.newSingleThreadExecutor().submit(() ->
                    QSDatabaseHelper.getInstance(framework.app).qsMonitoringSessionDao().getMonitoringCycle(id)).get();
            // The session keeps scenario 8, plus the reference and comment passed as the
            // observations' second and third constructor arguments.
            assertEquals(8, session.getScenarioId());
            assertEquals("ref-12", session.getUserReference());
            assertEquals("on the A7", session.getUserComment());
        } finally {
            service.onHandleWork(new Intent().putExtra(QSAutolaunchService.SHOULD_STOP_AUTOLAUNCH_SERVICE, true));
        }
    }

    @Test
    public void anotherIntentIsNotTakenForAnAutolaunch() throws Exception {
        // An ACTION_MAIN intent with a scenario_id but none of the autolaunch extras. The
        // interceptor must return false, leave options null and pass the extras to
        // onOtherIntentIntercept.
        Activity host = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_MAIN).putExtra("scenario_id", 7L)).setup().get();
        Interceptor interceptor = new Interceptor();

        assertFalse(QOSI.addIntentInterceptor(host, interceptor));
        assertNull(interceptor.options);
        assertNotNull(interceptor.other);
    }

    @Test
    public void stoppingCancelsTheAutolaunchAlarm() throws Exception {
        new AlarmReceiverForAutolaunch().onReceive(framework.app, alarm(System.currentTimeMillis() + 10_000));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) framework.app.getSystemService(Context.ALARM_SERVICE));
        // Proves an alarm is armed before stopping, so the null read afterwards comes from the
        // stop and not from a missing alarm.
        assertNotNull(alarms.getNextScheduledAlarm());

        QSAutolaunchService service = Robolectric.buildService(QSAutolaunchService.class).create().get();
        // Only the stop flag is set, so the work cancels the autolaunch alarm rather than
        // launching a test.
        service.onHandleWork(new Intent().putExtra(QSAutolaunchService.SHOULD_STOP_AUTOLAUNCH_SERVICE, true));

        assertNull(alarms.getNextScheduledAlarm());
    }
}
