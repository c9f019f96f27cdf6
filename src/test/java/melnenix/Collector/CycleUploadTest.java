/*
 * Checks how QSDataCollector sends finished cycles to the test backend held by FrameworkRule. Each
 * test writes cycles straight into the Room database through one background thread and starts an
 * upload. It then waits for the progress callback or the cycle's sent flag and compares what the
 * backend stored with what was written. Covered are the upload with progress and traces, the plain
 * one without traces, a refused upload without authentication, and a scenario run whose
 * configuration asks to send its cycle at the end.
 */
package melnenix.Collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSTrace;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.SystemMetrics.Interfaces.IProgressResult;
import melnenix.TestModule.Engine.QSScenarioRunner;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standins.CollectorEndpoints;
import testsupport.FrameworkRule;

/**
 * Finished cycles stored on the device reach the backend with their tests and traces, and are
 * marked sent (QSDataCollector.sendCyclesToServer, both forms, and at the end of a scenario run).
 */
@RunWith(RobolectricTestRunner.class)
public class CycleUploadTest {

    /**
     * Provides the application, the backend areas, authentication and scenario download used
     * below.
     */
    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * All database work goes through this one thread, so queries stay off the main thread and run
     * one after another.
     */
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    @Test
    public void uploadWithProgressSendsValidCyclesWithTracesAndMarksThemSent() throws Exception {
        framework.authenticate();
        // One cycle with a finished test and two traces, and one whose test has no status; both
        // count as data to send.
        int measured = storeCycle(QSTestStatus.ok, 2);
        int unfinished = storeCycle(null, 1);
        assertEquals(2, QOSI.getSizeOfDataToSend());

        Progress progress = new Progress();
        // true asks for traces with each test, as the assertions below show; progress receives the
        // counts and the end.
        QSDataCollector.INSTANCE.sendCyclesToServer(true, progress);
        // Waits for both the end callback and the sent flag, up to 20 000 ms.
        FrameworkRule.await(() -> progress.finished != null && isSent(measured), 20_000);

        assertEquals("finished", progress.finished);
        // Only the measured cycle is counted; the unfinished one is not uploaded.
        assertEquals(1, progress.uploaded);
        List<JsonObject> stored = new ArrayList<>(collector().cycles().values());
        assertEquals(1, stored.size());
        JsonObject cycle = stored.get(0);
        // The backend receives the server id and token that storeCycle wrote.
        assertEquals(42, cycle.get("server_id").getAsLong());
        assertEquals("token-of-the-run", cycle.get("token").getAsString());
        assertEquals(1, cycle.getAsJsonArray("tests").size());
        JsonObject test = cycle.getAsJsonArray("tests").get(0).getAsJsonObject();
        // The status reaches the backend in upper case: ok becomes OK.
        assertEquals("OK", test.get("status").getAsString());
        assertEquals(2, test.getAsJsonArray("traces").size());
        assertEquals("timer", test.getAsJsonArray("traces").get(0).getAsJsonObject().get("event").getAsString());

        // Nothing is left to send: one cycle went out and the other was deleted.
        assertEquals(0, QOSI.getSizeOfDataToSend());
        // the cycle whose only test never finished is not sent: it is deleted with its test
        assertNull(db(() -> database().qsCycleDao().getCycle(unfinished)));
    }

    @Test
    public void plainUploadSendsTheCycleWithoutTracesWhenAsked() throws Exception {
        framework.authenticate();
        int measured = storeCycle(QSTestStatus.timeout, 1);

        // false, in this form without progress, sends tests without a traces array.
        QSDataCollector.INSTANCE.sendCyclesToServer(false);
        FrameworkRule.await(() -> isSent(measured), 20_000);

        JsonObject cycle = collector().cycles().values().iterator().next();
        JsonObject test = cycle.getAsJsonArray("tests").get(0).getAsJsonObject();
        assertEquals("TIMEOUT", test.get("status").getAsString());
        assertFalse(test.has("traces"));
        assertEquals(0, QOSI.getSizeOfDataToSend());
    }

    @Test
    public void refusedUploadEndsWithErrorAndKeepsTheCycleToSend() throws Exception {
        // no authentication: the backend refuses the device's request
        int measured = storeCycle(QSTestStatus.ok, 1);

        Progress progress = new Progress();
        QSDataCollector.INSTANCE.sendCyclesToServer(true, progress);
        FrameworkRule.await(() -> progress.finished != null, 20_000);

        // The error callback's message ends the run, and no cycle was counted as uploaded.
        assertEquals("error while uploading result", progress.finished);
        assertEquals(0, progress.uploaded);
        assertTrue(collector().cycles().isEmpty());
        assertFalse(isSent(measured));
        // The cycle stays unsent and still counts, so a later upload can retry it.
        assertEquals(1, QOSI.getSizeOfDataToSend());
    }

    @Test
    public void scenarioRunSendsItsCycleWhenItsConfigurationAsks() throws Exception {
        framework.grantPhoneState();
        framework.authenticate();
        QSScenario scenario = downloadedScenario("Speed test");
        // Sets the flag on the downloaded scenario that makes the run send its cycle at the end.
        scenario.getConfiguration().setSendCycleOnFinish(true);

        Runs runs = new Runs();
        // Runs answers the runner; the test then waits until the script has finished and the
        // backend holds a cycle.
        new QSScenarioRunner(scenario, null, runs).start();
        FrameworkRule.awaitInRealTime(() -> runs.finished && !collector().cycles().isEmpty(), 60_000);

        JsonObject cycle = collector().cycles().values().iterator().next();
        assertEquals(scenario.getObjectId(), cycle.get("scenario_id").getAsLong());
        // The three tests come from the scenario the backend serves under that name.
        assertEquals(3, cycle.getAsJsonArray("tests").size());
        // The newest local cycle is the one the run wrote; its sent flag can change after the
        // backend has stored it, hence the second wait.
        int local = db(() -> database().qsCycleDao().getLastCycle().getId());
        FrameworkRule.await(() -> isSent(local), 20_000);
    }

    private CollectorEndpoints collector() {
        return framework.backend.area(CollectorEndpoints.class);
    }

    /** A finished cycle as the tracer stores it: one download test of the given status, with traces. */
    private int storeCycle(QSTestStatus status, int traces) throws Exception {
        // Everything runs as one task on dbThread, so the cycle, its test and its traces are
        // written before the id returns.
        return db(() -> {
            QSCycle cycle = new QSCycle();
            cycle.setScriptDate(new Date());
            cycle.setServerId(42);
            cycle.setToken("token-of-the-run");
            // Marked complete with a server id and token, as a finished run leaves it.
            cycle.setComplete(true);
            int id = (int) database().qsCycleDao().insert(cycle);
            QSTest test = new QSTest();
            test.setIdCycle((long) id);
            test.setAction(QSActionType.download);
            test.setStartDate(new Date());
            test.setStatus(status);
            // 1024 × 1024 = 1 048 576 of test traffic.
            test.setTestTraffic(1024L * 1024);
            long testId = database().qsTestDao().insert(test);
            // traces rows, all named timer, each tied to the test just inserted.
            for (int i = 0; i < traces; i++) {
                QSTrace trace = new QSTrace();
                trace.setIdTest(testId);
                trace.setDate(new Date());
                trace.setEventName("timer");
                database().qsTraceDao().insert(trace);
            }
            return id;
        });
    }

    private boolean isSent(int cycleId) {
        try {
            // Throws NullPointerException for a cycle that was deleted; checked failures become
            // AssertionError, so callers need no throws clause.
            return db(() -> database().qsCycleDao().getCycle(cycleId)).isSent();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private QSDatabase database() {
        return QSDatabaseHelper.getInstance(framework.app);
    }

    private <T> T db(Callable<T> query) throws Exception {
        // Blocks until the query finishes; an exception thrown inside arrives wrapped in
        // ExecutionException.
        return dbThread.submit(query).get();
    }

    private QSScenario downloadedScenario(String name) {
        // Returns the first scenario with that exact name, or throws AssertionError when none
        // matches.
        for (QSScenario scenario : framework.downloadScenarios()) {
            if (name.equals(scenario.getName())) return scenario;
        }
        throw new AssertionError("no scenario " + name);
    }

    /** A screen running a scenario: it only waits for the end. */
    public static class Runs implements QSScenarioRunnerDelegate {
        /**
         * Set from the runner's callback and read by the test's wait, hence volatile.
         */
        public volatile boolean finished;
        /**
         * An activity built by Robolectric serves as the runner's context.
         */
        private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        /**
         * One layout is handed out for every action's view.
         */
        private final LinearLayout layout = new LinearLayout(activity);

        @Override public void runner(QSScenarioRunner runner, long remainingDuration) { }
        @Override public Context getActivityContext() { return activity; }
        @Override public void beforeTest(QSScenarioRunner runner, ICompletionHandler<QSUserObservations> handler) {
            // Answers at once with fixed observations, so no user input holds up the run.
            handler.onSuccess(new QSUserObservations("loopback", "upload test"));
        }
        @Override public void testWillInitialize(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidStart(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidUpdate(QSTestInstantMetrics m, QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidFailToStart(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidFinishMeasuring(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidFinish(QSTestStatus s, QSAction action, QSTestMetrics m, QSScenarioRunner runner) { }
        @Override public void cycleWillStart(QSScenarioRunner runner) { }
        @Override public void testDidUpdate(float testCompletion, float globalCompletion, QSScenarioRunner runner) { }
        @Override public ViewGroup embeddingLayoutFor(QSAction action, QSScenarioRunner runner) { return layout; }
        /**
         * Sets the flag the scenario test waits on.
         */
        @Override public void scriptDidFinish(QSScenarioRunner runner) { finished = true; }
    }

    /** What a screen hears while results upload. */
    static class Progress implements IProgressResult<Integer> {
        /**
         * Summed over every didUploadResults call.
         */
        volatile int uploaded;
        /**
         * null until the upload ends, then "finished" or the error message; the tests wait for it
         * to become non-null.
         */
        volatile String finished;

        @Override public void didUploadResults(Integer value) { uploaded += value; }
        @Override public void didFinished() { finished = "finished"; }
        @Override public void didFinishedWithError(String message) { finished = message; }
    }
}
