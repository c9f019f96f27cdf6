/*
 * Drives stand-alone monitoring through the public QOSI calls under Robolectric, with no real
 * alarm or location hardware. Each monitoring period is simulated in three steps: fire the shadow
 * alarm, run the location job it enqueued, then feed a location fix and wait until the stored log
 * count reaches the period number. All database reads go through one executor thread and block on
 * its future. A Listener registered in setUp records the status callbacks, and tearDown removes it
 * and restores the batch size. The order of calls matters: startMonitoring must come first,
 * because period and fireNextAlarm assert that an alarm is already scheduled.
 */
package melnenix.Monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import melnenix.Database.room.Entities.QSMonitoringLog;
import melnenix.Database.room.Entities.QSMonitoringSession;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.Services.LocationJob;
import melnenix.Services.QSLocationService;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import standins.MonitoringEndpoints;
import testsupport.FrameworkRule;

/**
 * Stand-alone monitoring as an app runs it: QOSI.startMonitoring sets the alarm, each alarm
 * (AlarmReceiverForStandAloneMonitoring) sets the next one and has QSLocationService collect one
 * log through QSMonitoringEngine and upload in batches, QOSI.stopMonitoring cancels and uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class StandAloneMonitoringTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Every database read goes to this one thread and db() waits on its future, so reads stay off
     * the test thread and run in the order they were submitted.
     */
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();
    /**
     * The flags are volatile so that a callback from any thread is seen by the assertions on the
     * test thread.
     */
    private final Listener listener = new Listener();
    private AlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // JobIntentService keeps the JobScheduler of the first application it met in a static map
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private, hence setAccessible. Clearing the map makes JobIntentService
        // enqueue to this test's application, whose JobScheduler fireNextAlarm inspects through
        // getPendingJob. Otherwise a later test would find no pending job.
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        // Lets the location job ask for a fix at all; without it period never gets a log.
        shadowOf(framework.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        alarms = framework.app.getSystemService(AlarmManager.class);
        // Registered before authenticating and starting, so the started callback is caught.
        QOSI.setMonitoringStatusListener(listener);
        framework.authenticate();
    }

    @After
    public void tearDown() {
        QOSI.setMonitoringStatusListener(null);
        // QOSI keeps the batch size across tests, so the value 1 set by the first test must not
        // leak into the others.
        QOSI.setMonitoringBatchSize(3);
    }

    @Test
    public void eachPeriodStoresALogAndTheSessionAndLogsAreUploadedInBatches() throws Exception {
        QOSI.setMonitoringBatchSize(1);   // upload once more than one log waits
        // Only schedules the first alarm, so monitoring is still starting and not yet running
        // until period(1) has stored a log.
        QOSI.startMonitoring(framework.app, QSMonitoringSessionDuration.day);
        assertTrue(QOSI.isMonitoringStarting());

        period(1);
        assertTrue(QOSI.isMonitoring());
        assertTrue(listener.started);
        // The session id exists only once the first period has run, so it is read after period(1).
        long session = QOSI.getMonitoringSessionId();
        assertTrue(db(() -> QSDatabaseHelper.getInstance(framework.app).qsMonitoringSessionDao().getMonitoringCycle(session)).isStandAlone());

        period(2);   // two logs: the session goes up with them (E15)
        // The distant id stays 0 until the upload has answered, so the test polls for up to 20
        // seconds instead of reading it at once.
        FrameworkRule.await(() -> QOSI.getStandAloneDistantMonitoringSessionId() > 0, 20_000);
        MonitoringEndpoints.Session distant = framework.backend.area(MonitoringEndpoints.class).sessions()
                .get(QOSI.getStandAloneDistantMonitoringSessionId());
        assertEquals(2, distant.logs.size());
        FrameworkRule.await(() -> count(session, " AND sent = 0") == 0, 20_000);   // marked sent
        period(3);
        period(4);   // two new logs: the first goes up (E16), the last stays as the next baseline
        FrameworkRule.await(() -> distant.logs.size() == 3, 20_000);
        // Counts all four stored logs, sent or not, with no extra condition.
        assertEquals(4, count(session));

        QOSI.stopMonitoring(framework.app);
        assertFalse(QOSI.isMonitoring());
        assertTrue(QOSI.isMonitoringExpired());
        assertTrue(listener.stopped);
        // Stopping removes every scheduled alarm, so no further period can fire.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        FrameworkRule.await(() -> session(session).isSent(), 20_000);
        // Once the session has ended, adding a log is refused and returns false.
        assertFalse(QOSI.addMonitoringLogToCurrentSession(QSMonitoringLogType.event, "after the end"));
    }

    @Test
    public void theAlarmAfterTheEndStopsTheMonitoring() throws Exception {
        // A week-long session, so it is not yet expired after one period.
        QOSI.startMonitoring(framework.app, QSMonitoringSessionDuration.week);
        period(1);
        assertFalse(QOSI.isMonitoringExpired());
        // A log added outside any period: the session now holds the period's log plus this one.
        assertTrue(QOSI.addMonitoringLogToCurrentSession(QSMonitoringLogType.call_endcause, "REMOTE"));
        List<QSMonitoringLog> logs = logs(QOSI.getMonitoringSessionId());
        assertEquals(2, logs.size());
        // The order of the two logs is not assumed. The period's log has type timer and the other
        // is the added one, so if index 0 is timer, index 1 is taken.
        QSMonitoringLog added = logs.get(0).getType() == QSMonitoringLogType.timer ? logs.get(1) : logs.get(0);
        assertEquals(QSMonitoringLogType.call_endcause, added.getType());
        assertEquals("REMOTE", added.getEventName());

        // The end time is in seconds and is set one second in the past, which makes the session
        // expired straight away.
        QOSI.setMonitoringEndTimeStamp(System.currentTimeMillis() / 1000 - 1);
        assertTrue(QOSI.isMonitoringExpired());
        // The receiver still sets a next alarm and enqueues the job, since fireNextAlarm asserts
        // both. Only the job run that follows sees the expiry, stops monitoring and clears the
        // alarms.
        fireNextAlarm();
        LocationJob.run(new Intent());
        assertTrue(listener.expired);
        assertFalse(QOSI.isMonitoring());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void withoutAContextMonitoringCannotStartOrStop() {
        try {
            QOSI.startMonitoring(null, QSMonitoringSessionDuration.day);
            fail("started without a context");
        } catch (QSGenericException expected) {
            // the alarm needs a context
        }
        try {
            QOSI.stopMonitoring(null);
            fail("stopped without a context");
        } catch (QSGenericException expected) {
            // The refused stop also leaves monitoring off.
            assertFalse(QOSI.isMonitoring());
        }
    }

    /** One monitoring period: the alarm fires, the job it enqueued runs and gets a location fix. */
    private void period(int number) throws Exception {
        fireNextAlarm();
        // The test runs the job itself and gets back the service instance whose LocationManager
        // receives the fix.
        QSLocationService service = LocationJob.run(new Intent());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The latitude shifts with the period so each fix differs: period 3 gives 48.85 + 0.03 =
        // 48.88.
        fix.setLatitude(48.85 + number / 100.0);
        fix.setLongitude(2.35);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(service.getSystemService(LocationManager.class)).simulateLocation(fix);
        long session = QOSI.getMonitoringSessionId();
        // Each period adds exactly one log, so after period n the session holds n logs.
        FrameworkRule.await(() -> count(session) == number, 20_000);
    }

    /** The scheduled alarm fires; its receiver sets the next one and enqueues the location job. */
    private void fireNextAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(alarm != null);
        shadowOf(alarms).fireAlarm(alarm);
        // The broadcast from the fired alarm is handled on the main looper, so it must be idled
        // before its receiver's effects can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = framework.app.getSystemService(JobScheduler.class);
        assertTrue("no location job enqueued", jobs.getPendingJob(QSLocationService.JOB_ID) != null);
        // The job is run directly through LocationJob.run, so the pending copy is cancelled and
        // does not carry into the next check.
        jobs.cancel(QSLocationService.JOB_ID);
        // The receiver must already have scheduled the next period before the job runs.
        assertTrue("no next alarm", shadowOf(alarms).peekNextScheduledAlarm() != null);
    }

    /** The session's logs still to send. */
    private List<QSMonitoringLog> logs(long session) throws Exception {
        return db(() -> QSDatabaseHelper.getInstance(framework.app).qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(session));
    }

    /** The session's logs, sent or not. */
    private int count(long session) {
        return count(session, "");
    }

    /**
     * The condition is appended as raw SQL and must start with " AND "; an empty string counts
     * every log of the session. Failures become AssertionError so the method can be called inside
     * await lambdas that cannot throw checked exceptions.
     */
    private int count(long session, String condition) {
        try {
            return db(() -> {
                try (android.database.Cursor cursor = QSDatabaseHelper.getInstance(framework.app).query(
                        "SELECT COUNT(*) FROM QSMonitoringLog WHERE id_monitoring_session = ?" + condition, new Object[] {session})) {
                    // COUNT(*) always returns exactly one row, so moveToFirst lands on the count.
                    cursor.moveToFirst();
                    return cursor.getInt(0);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private QSMonitoringSession session(long id) {
        try {
            return db(() -> QSDatabaseHelper.getInstance(framework.app).qsMonitoringSessionDao().getMonitoringCycle(id));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T> T db(Callable<T> query) throws Exception {
        // Blocks until the query finishes; an exception thrown by the query comes back wrapped in
        // an ExecutionException.
        return dbThread.submit(query).get();
    }

    static class Listener implements IQSMonitoringStatusListener {
        volatile boolean started, stopped, expired, destroyed;
        @Override public void onMonitoringStarted() { started = true; }
        @Override public void onMonitoringStopped() { stopped = true; }
        @Override public void onLastSessionDestroyed() { destroyed = true; }
        @Override public void onMonitoringExpired() { expired = true; }
    }
}
