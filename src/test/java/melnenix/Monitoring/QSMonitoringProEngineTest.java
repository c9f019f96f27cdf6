/*
 * Checks the monitoring engine as it runs next to a scenario: opening a session, collecting logs,
 * and uploading them to the backend held by the rule. The main test authenticates, opens a
 * session, sets its scenario and user observations, lets the timer collect logs, stops it, and
 * then sends. It then looks the session up in the backend's MonitoringEndpoints area and checks
 * the posted fields and log count. Event logs are then traced and sent in two rounds to show the
 * batch rule. Database reads go through one executor thread, either as a raw COUNT query or
 * through the session DAO. The second test builds a log directly and checks its latitude.
 */
package melnenix.Monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import melnenix.Database.room.Entities.QSMonitoringLog;
import melnenix.Database.room.Entities.QSMonitoringSession;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.Job.QSCellularData;
import melnenix.SystemMetrics.Job.QSGPSData;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSUserObservations;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standins.MonitoringEndpoints;
import testsupport.FrameworkRule;

/**
 * Monitoring alongside a scenario (QSMonitoringProEngine, as QSAutolaunchService drives it): a
 * session of the scenario, logs on a timer and on traced events, the session then its new logs
 * uploaded once more than the batch size wait.
 */
@RunWith(RobolectricTestRunner.class)
public class QSMonitoringProEngineTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Every count and session read in this class is submitted to this one thread, so Room queries
     * stay off the test thread.
     */
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        // This runs after each test, so monitoring state set up through QOSI by one test is
        // cleared before the next.
        QOSI.clearMonitoringPro();
    }

    @Test
    public void timerAndEventLogsOfTheScenarioSessionAreUploaded() throws Exception {
        // Authentication comes before the engine is built; the later send goes to the backend that
        // the rule holds.
        framework.authenticate();
        QSMonitoringProEngine engine = new QSMonitoringProEngine(framework.app);
        // initialize returns the local session row id, which must be positive and match what QOSI
        // reports as the current session.
        long session = engine.initialize();
        assertTrue(session > 0);
        assertEquals(session, QOSI.getMonitoringProSessionId());
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("scenarioId", 8);
        properties.put("user_observations", new QSUserObservations(LocationType.indoor, "ref-12", "in the lobby", ""));
        // Scenario 8 and the user observations set here are what the stored session and the posted
        // JSON carry; the reference and comment arrive under "user".
        engine.updateProperties(properties);

        engine.start(30);
        // The test waits up to 20 s for at least four logs, so the later send has more than the
        // batch of three waiting.
        FrameworkRule.await(() -> count(session) >= 4, 20_000);
        engine.stop();
        // collected is taken right after stop, and the count is taken again 150 ms later; equal
        // counts show the timer added nothing after stop.
        int collected = count(session);
        Thread.sleep(150);
        assertEquals("the timer goes on after stop", collected, count(session));
        QSMonitoringSession stored = session(session);
        // The session is not stand-alone and records scenario 8, as set through updateProperties.
        assertFalse(stored.isStandAlone());
        assertEquals(8, stored.getScenarioId());

        engine.send(false);   // more than 3 logs wait: the session goes up with them (E15)
        // The distant id turns positive once the backend has answered; the posted session is then
        // found in the backend's monitoring area under that id.
        FrameworkRule.await(() -> QOSI.getDistantMonitoringProSessionId() > 0, 20_000);
        MonitoringEndpoints.Session distant = framework.backend.area(MonitoringEndpoints.class).sessions()
                .get(QOSI.getDistantMonitoringProSessionId());
        JsonObject posted = distant.session;
        assertEquals(8, posted.get("scenario_id").getAsInt());
        assertEquals("ref-12", posted.getAsJsonObject("user").get("reference").getAsString());
        assertEquals("in the lobby", posted.getAsJsonObject("user").get("comment").getAsString());
        // Every log counted before the send reached the backend with the session.
        assertEquals(collected, distant.logs.size());
        // The local session is marked as sent asynchronously, so this is awaited rather than
        // asserted at once.
        FrameworkRule.await(() -> session(session).isSent(), 20_000);

        // This creates three event logs, named screen 0 to screen 2, with short sleeps between
        // them so their dates differ.
        for (int i = 0; i < 3; i++) {
            engine.traceEvent("screen " + i);
            Thread.sleep(5);   // logs go up in date order
        }
        engine.send(true);    // 3 new logs, not more than the batch size: nothing goes
        engine.traceEvent("screen 3");
        engine.send(true);    // 4: all but the last go up (E16)
        // Four event logs wait and all but the last go up, so three arrive; index collected + 2 is
        // the third, "screen 2", while "screen 3" stays local.
        FrameworkRule.await(() -> distant.logs.size() == collected + 3, 20_000);
        assertEquals("screen 2", distant.logs.get(collected + 2).get("extra").getAsString());
    }

    @Test
    public void aLogKeepsWhatItIsGivenWhenTheCellLocationIsUnknown() {
        // The fix has only a latitude; the log must still report 48.85 when the cellular data
        // carries no cell location.
        QSGPSData fix = new QSGPSData();
        fix.setLatitude(48.85);
        QSMonitoringLog log = new QSMonitoringLog();
        // without the location permission the cellular data holds no cell location
        log.setEntities(new QSCellularData(), fix, null, null, null, null);
        assertEquals(Double.valueOf(48.85), log.getLocationLatitude());
    }

    private int count(long session) {
        try {
            return db(() -> {
                // This is a raw COUNT(*) over QSMonitoringLog filtered by session id; the result
                // always has one row, so moveToFirst and column 0 give the count.
                try (Cursor cursor = QSDatabaseHelper.getInstance(framework.app).query(
                        "SELECT COUNT(*) FROM QSMonitoringLog WHERE id_monitoring_session = ?", new Object[] {session})) {
                    cursor.moveToFirst();
                    return cursor.getInt(0);
                }
            });
        } catch (Exception e) {
            // Checked failures are rethrown as AssertionError, so count can be used inside await
            // conditions that cannot throw.
            throw new AssertionError(e);
        }
    }

    private QSMonitoringSession session(long id) {
        try {
            // The DAO method getMonitoringCycle is called with the session id and returns the
            // stored QSMonitoringSession.
            return db(() -> QSDatabaseHelper.getInstance(framework.app).qsMonitoringSessionDao().getMonitoringCycle(id));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T> T db(Callable<T> query) throws Exception {
        return dbThread.submit(query).get();
    }
}
