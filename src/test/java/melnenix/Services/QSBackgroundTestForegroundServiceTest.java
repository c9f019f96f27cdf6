/*
 * Fires AlarmReceiverForBackgroundTest directly and takes the service intent it started from the
 * shadow application. The foreground service is then built with that intent and onStartCommand is
 * run. The tests check the re-armed alarm clock and the foreground notification, and that an
 * ending time already past cancels the alarm and stops the service. A further test checks that a
 * scenario needing user input runs with the observations on the start intent. That last test first
 * needs the rule's phone permission, authentication and scenario download, and waits in real time
 * for the scenario to finish.
 */
package melnenix.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForBackgroundTest;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSUserObservations;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import testsupport.FrameworkRule;

/**
 * Background tests: each alarm re-arms the next one and starts the foreground service, which stops
 * the chain once the testing period is over.
 */
@RunWith(RobolectricTestRunner.class)
public class QSBackgroundTestForegroundServiceTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    /**
     * Sends one alarm with a 15-minute interval, scenario 7 and exactTimeForTest 1234, and returns
     * the next service start the receiver made. Only the ending time varies between calls.
     */
    private Intent fire(long endingTime) {
        Intent alarm = new Intent(framework.app, AlarmReceiverForBackgroundTest.class)
                .putExtra("background_test_ending_time", endingTime).putExtra("repeatingInterval", 15 * 60_000L)
                .putExtra("scenario_id", 7L).putExtra("exactTimeForTest", 1234L);
        new AlarmReceiverForBackgroundTest().onReceive(framework.app, alarm);
        return shadowOf(framework.app).getNextStartedService();
    }

    @Test
    public void theAlarmReArmsItselfAndStartsTheServiceInTheForeground() {
        long now = System.currentTimeMillis();
        Intent start = fire(now + 3_600_000);

        AlarmManager alarms = (AlarmManager) framework.app.getSystemService(Context.ALARM_SERVICE);
        // The delay from now to the next alarm clock. With a 900 000 ms interval it must fall in
        // [900 000, 905 000), the 5 s slack covering time elapsed between reading now and the
        // receiver arming the alarm.
        long next = alarms.getNextAlarmClock().getTriggerTime() - now;
        assertTrue(String.valueOf(next), next >= 15 * 60_000L && next < 15 * 60_000L + 5_000);
        assertEquals(QSBackgroundTestForegroundService.class.getName(), start.getComponent().getClassName());
        assertEquals(7L, start.getLongExtra("scenario_id", -1));
        assertEquals(1234L, start.getLongExtra("exactTimeForTest", 0));

        // startCommand(0, 1) runs onStartCommand with the alarm's start intent, after which the
        // foreground notification must be posted.
        QSBackgroundTestForegroundService service = Robolectric.buildService(QSBackgroundTestForegroundService.class, start)
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(1339, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("A background test is running", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void pastTheEndingTimeTheServiceCancelsTheAlarmAndStops() {
        // An ending time one millisecond in the past. The receiver still arms the alarm clock, as
        // asserted below, so its removal afterwards is the service's doing.
        Intent start = fire(System.currentTimeMillis() - 1);
        AlarmManager alarms = (AlarmManager) framework.app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(alarms.getNextAlarmClock());

        ServiceController<QSBackgroundTestForegroundService> service =
                Robolectric.buildService(QSBackgroundTestForegroundService.class, start).create().startCommand(0, 1);

        assertNull(alarms.getNextAlarmClock());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aScenarioAskingForUserInputRunsWithTheObservationsTheServiceWasStartedWith() throws Exception {
        framework.grantPhoneState();
        framework.authenticate();
        framework.downloadScenarios();
        // the full test asks for user input
        Intent start = fire(System.currentTimeMillis() + 3_600_000).putExtra("scenario_id", 8L)
                .putExtra("user_observations", new QSUserObservations(LocationType.car, "ref-12", "", "").serialize());
        // Only startCommand is run here; the scenario itself runs asynchronously, hence the
        // real-time wait that follows.
        Robolectric.buildService(QSBackgroundTestForegroundService.class, start).create().startCommand(0, 1);

        // Waits up to 60 s for exactly one history entry and no running scenario, meaning the test
        // has finished and been stored.
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1 && !QOSI.isScenarioRunning(), 60_000);
        // The last collected cycle must carry the location type and reference from the serialized
        // observations.
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        assertEquals(LocationType.car, cycle.getUserLocationType());
        assertEquals("ref-12", cycle.getUserReference());
    }
}
