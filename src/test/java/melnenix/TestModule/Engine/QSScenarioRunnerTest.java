/*
 * Runs scenarios fetched with framework.downloadScenarios through QSScenarioRunner, then checks
 * what each tester reported and what was stored. Each test runs on a Robolectric Activity whose
 * LinearLayout hosts the testers' views. A Recorder delegate keeps the last status and metrics per
 * action type and a list of callback events. runUntil pumps the main looper with its clock kept in
 * step, feeds WebView pages, and polls a condition. Results are read back through QSDataCollector
 * and QOSI.getHistoryDatabaseSize. Tests alter the downloaded scenario (a slow resource, a
 * timeout, fewer actions, unreachable hosts, no configuration, two cycles, a stop) before starting
 * the runner. setUp grants phone state, builds the activity, sets its layout and authenticates, in
 * that order.
 */
package melnenix.TestModule.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.FrameworkRule.testOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import melnenix.Collector.QSDataCollector;
import melnenix.Collector.QSDataCollector.QSCycleOrder;
import melnenix.Collector.QSDataCollector.QSCycleSort;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import testsupport.FrameworkRule;

/**
 * Scenarios downloaded from the backend stand-in run as a screen runs them, against the measurement
 * stand-in: what each tester measured and what the tracer stored.
 */
@RunWith(RobolectricTestRunner.class)
public class QSScenarioRunnerTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    private Activity activity;
    private LinearLayout layout;

    @Before
    public void setUp() throws Exception {
        // The permission is granted first; then the Activity is built and the layout set as its
        // content, so the layout that embeddingLayoutFor returns is attached to a window.
        framework.grantPhoneState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new LinearLayout(activity);
        activity.setContentView(layout);
        // Authentication comes last in setUp; each test then downloads its scenarios with
        // downloadedScenario.
        framework.authenticate();
    }

    @Test
    public void fullScenarioRunsEveryActionAndStoresTheCycle() throws Exception {
        // In "Full test", the later tests show action 0 is latency, 5 is pingTCP, 6 is wait and 7
        // is request.
        QSScenario scenario = downloadedScenario("Full test");
        Recorder recorder = new Recorder();

        // The runner reports through the recorder while the looper runs, so nothing is known until
        // runUntil pumps it.
        new QSScenarioRunner(scenario, null, recorder).start();
        runUntil(() -> recorder.finished, 120_000);

        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.latency));
        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.download));
        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.uploadGenerated));
        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.web));
        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.ping));
        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.pingTCP));
        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.request));
        // a wait action ends only by its timeout
        assertEquals(QSTestStatus.timeout, recorder.status.get(QSActionType.wait));
        // cycles counts cycleWillStart calls; without a count argument the runner runs exactly one
        // cycle.
        assertEquals(1, recorder.cycles);

        // bytes: what the stand-in sent and received
        QSTestMetrics download = recorder.metrics.get(QSActionType.download);
        // 1024 × 1024 = 1048576 bytes, the whole file the download reports.
        assertEquals(1024 * 1024, download.getDataTransfered());
        QSTestMetrics upload = recorder.metrics.get(QSActionType.uploadGenerated);
        // The measurement server received 262144 bytes (256 KiB); the tester's own count is
        // positive and never above that.
        assertEquals(262144, framework.measurement.bytesReceived.get());
        assertTrue(upload.getDataTransfered() > 0 && upload.getDataTransfered() <= 262144);
        QSTestMetrics request = recorder.metrics.get(QSActionType.request);
        assertEquals(framework.measurement.pageBytes(), request.getDataTransfered());
        // times: the download's bitrate follows from bytes over elapsed time
        assertTrue(download.getElapsedTime() > 0);
        // Bytes divided by seconds: for example, 1048576 bytes over 500 ms gives 2097152 per
        // second, which must match the reported bitrate within 1.0.
        assertEquals(download.getDataTransfered() / (download.getElapsedTime() / 1000.0),
                download.getAverageBitrate().getValue(), 1.0);
        QSTestMetrics latency = recorder.metrics.get(QSActionType.latency);
        assertTrue(latency.getElapsedTime() >= 0 && latency.getElapsedTime() < 1000);
        // split takes a regex, so the pipe is escaped; the latency comment must hold three fields.
        assertEquals(3, latency.getTestComment().split("\\|").length);
        QSTestMetrics ping = recorder.metrics.get(QSActionType.ping);
        assertTrue(ping.getAvgTime() > 0 && ping.getMaxDelay() >= ping.getMinDelay());
        // Ping to the loopback server loses no packets.
        assertEquals(0, ping.getPercentOfPacketLost());
        QSTestMetrics tcp = recorder.metrics.get(QSActionType.pingTCP);
        // The TCP ping's minimum, average, median and maximum must be ordered as statistics of the
        // same samples.
        assertTrue(tcp.getMinTime() <= tcp.getAvgTime() && tcp.getAvgTime() <= tcp.getMaxTime());
        assertTrue(tcp.getElapsedTime() >= 0 && ping.getElapsedTime() >= 0);
        assertTrue(tcp.getMinTime() <= tcp.getMedian() && tcp.getMedian() <= tcp.getMaxTime());
        assertTrue(recorder.metrics.get(QSActionType.web).getElapsedTime() >= 0);

        // the cycle is closed once the IP location has come back
        runUntil(() -> QOSI.getHistoryDatabaseSize() == 1, 20_000);
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        assertNotNull(cycle);
        assertTrue(cycle.isComplete());
        assertEquals(Long.valueOf(scenario.getObjectId()), cycle.getScenarioId());
        // one test per traced action: the wait action is not traced
        assertEquals(7, cycle.getTests().size());
        QSTest storedDownload = testOf(cycle, QSActionType.download);
        assertEquals(QSTestStatus.ok, storedDownload.getStatus());
        // The stored traffic and total duration equal what the recorder got in the download's
        // metrics.
        assertEquals(Long.valueOf(1024 * 1024), storedDownload.getTestTraffic());
        assertEquals(Long.valueOf(download.getElapsedTime()), storedDownload.getTotalDuration());
        assertEquals(".bin", storedDownload.getExtension());
        // The stored URL joins the server's base URL, the path files/1MB and the extension .bin
        // that is checked above.
        assertEquals(framework.measurement.baseUrl() + "files/1MB.bin", storedDownload.getUrl());
        QSTest storedTcp = testOf(cycle, QSActionType.pingTCP);
        assertEquals(tcp.getTestComment(), storedTcp.getComment());
        assertEquals(QSTestStatus.ok, testOf(cycle, QSActionType.web).getStatus());
        // traces: at least the last timer trace of each test
        assertTrue(tracesOf(storedDownload) > 0);
    }

    @Test
    public void driveTestRunsTheScenarioCountTimesWithTheIntervalBetween() throws Exception {
        QSScenario scenario = downloadedScenario("Speed test");
        Recorder recorder = new Recorder();

        // The count is 2 and the interval 1; the gap check below expects at least 1000 ms between
        // the cycles.
        new QSScenarioRunner(scenario, null, recorder, 2, 1).start();
        runUntil(() -> recorder.finished, 60_000);
        runUntil(() -> QOSI.getHistoryDatabaseSize() == 2, 10_000);

        assertEquals(2, recorder.cycles);
        // two threads download the file at once
        assertEquals(2 * 2 * 1024 * 1024, framework.measurement.bytesSent.get());
        List<QSCycle> cycles = QSDataCollector.INSTANCE.getCycles(QSCycleSort.date, QSCycleOrder.ascending, true);
        assertEquals(2, cycles.size());
        QSTest firstDownload = testOf(cycles.get(0), QSActionType.download);
        // The first cycle's download counts 2 × 1048576 bytes, both threads' transfers together.
        assertEquals(Long.valueOf(2 * 1024 * 1024), firstDownload.getTestTraffic());
        // the second cycle starts once the interval has passed after the first one's last test
        long firstEnd = testOf(cycles.get(0), QSActionType.uploadGenerated).getEndDate().getTime();
        assertTrue(cycles.get(1).getScriptDate().getTime() - firstEnd >= 1000);
        // The second cycle is the last one by id and the first in descending date order.
        assertEquals(cycles.get(1).getId(), QSDataCollector.INSTANCE.getLastCycle().getId());
        assertEquals(cycles.get(1).getId(),
                QSDataCollector.INSTANCE.getCycles(QSCycleSort.date, QSCycleOrder.descending, true).get(0).getId());
    }

    @Test
    public void timeoutEndsAStalledDownloadAndTheScenarioGoesOn() throws Exception {
        QSScenario scenario = downloadedScenario("Speed test");
        // Action 1 of "Speed test" is the download; it is pointed at slow/ and its first
        // configuration gets a timeout of 2, which the elapsed-time check reads as 2000 ms.
        QSActionFactory download = scenario.getActions().get(1);
        download.setResource("slow/");
        download.getConfigurations().iterator().next().setTimeout(2);
        Recorder recorder = new Recorder();

        new QSScenarioRunner(scenario, null, recorder).start();
        runUntil(() -> recorder.finished, 60_000);

        assertEquals(QSTestStatus.timeout, recorder.status.get(QSActionType.download));
        QSTestMetrics metrics = recorder.metrics.get(QSActionType.download);
        // what the stalling server had sent in 2 s, far from the file's size
        assertTrue(metrics.getDataTransfered() > 0 && metrics.getDataTransfered() < 1024 * 1024);
        // The elapsed time must be 2000 ms, within 300 ms.
        assertEquals(2000, metrics.getElapsedTime(), 300);
        // The upload after the timed-out download still runs and succeeds.
        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.uploadGenerated));
        runUntil(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        assertEquals(QSTestStatus.timeout, testOf(QSDataCollector.INSTANCE.getLastCycle(), QSActionType.download).getStatus());
    }

    @Test
    public void waitWithoutDurationEndsAtOnceByItsTimeout() throws Exception {
        QSScenario scenario = downloadedScenario("Full test");
        QSActionFactory wait = scenario.getActions().get(6);
        // With both timeout and wait duration at 0, the wait ends at once, and the request after
        // it still runs.
        wait.getConfigurations().iterator().next().setTimeout(0);
        wait.getConfigurations().iterator().next().setWaitDuration(0);
        ArrayList<QSActionFactory> actions = new ArrayList<>();
        actions.add(wait);
        actions.add(scenario.getActions().get(7));
        // The list is replaced before start, so the runner sees only these two actions.
        scenario.setActions(actions);
        Recorder recorder = new Recorder();

        new QSScenarioRunner(scenario, null, recorder).start();
        runUntil(() -> recorder.finished, 30_000);

        assertEquals(QSTestStatus.timeout, recorder.status.get(QSActionType.wait));
        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.request));
    }

    @Test
    public void withoutAConfigurationAScenarioRunsAtTheDefaultRates() throws Exception {
        QSScenario scenario = downloadedScenario("Full test");
        ArrayList<QSActionFactory> actions = new ArrayList<>();
        actions.add(scenario.getActions().get(7));
        scenario.setActions(actions);
        // With no configuration set in QOSI, the single request action still has to succeed.
        QOSI.setConfiguration(null);
        Recorder recorder = new Recorder();

        new QSScenarioRunner(scenario, null, recorder).start();
        runUntil(() -> recorder.finished, 30_000);

        assertEquals(QSTestStatus.ok, recorder.status.get(QSActionType.request));
    }

    @Test
    public void stopDropsTheRunningTestAndKeepsTheCycleAsIncomplete() throws Exception {
        QSScenario scenario = downloadedScenario("Speed test");
        // The download resource stalls and keeps its timeout, so it is still running when stop is
        // called.
        scenario.getActions().get(1).setResource("slow/");
        Recorder recorder = new Recorder();
        QSScenarioRunner runner = new QSScenarioRunner(scenario, null, recorder);

        runner.start();
        // Stop is called only after the download has started and the server has sent bytes, so a
        // test is in progress.
        runUntil(() -> recorder.events.contains("start download"), 30_000);
        runUntil(() -> framework.measurement.bytesSent.get() > 0, 10_000);
        runner.stop();
        // With false the listing includes incomplete cycles; the wait ends when there is one cycle
        // holding exactly one test.
        runUntil(() -> QSDataCollector.INSTANCE.getCycles(QSCycleSort.date, QSCycleOrder.descending, false).size() == 1
                && !QSDataCollector.INSTANCE.getLastCycle().getTests().isEmpty()
                && QSDataCollector.INSTANCE.getLastCycle().getTests().size() == 1, 10_000);

        assertTrue(runner.hasBeenStopped());
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        assertTrue(!cycle.isComplete());
        // Only the finished latency test is stored; the download that was running is not.
        assertEquals(QSActionType.latency, cycle.getTests().get(0).getAction());
        assertEquals(0, QOSI.getHistoryDatabaseSize());
        // The history size is 0 and the listing with true is empty, so incomplete cycles are left
        // out of both.
        assertTrue(QSDataCollector.INSTANCE.getCycles(QSCycleSort.date, QSCycleOrder.descending, true).isEmpty());
    }

    @Test
    public void unreachableServersEndWithTheStatusTheTestersGive() throws Exception {
        QSScenario scenario = downloadedScenario("Full test");
        int closedPort;
        // Binding port 0 picks a free loopback port; the socket closes at the end of the block,
        // leaving that port unbound.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        QSActionFactory latency = scenario.getActions().get(0);
        // The latency resource is replaced with a full URL on that port.
        latency.setResource("http://127.0.0.1:" + closedPort + "/latency");
        QSActionFactory tcp = scenario.getActions().get(5);
        // nothing listens on port 80 of this loopback address
        tcp.setResource("127.0.0.2");
        ArrayList<QSActionFactory> actions = new ArrayList<>();
        actions.add(latency);
        actions.add(tcp);
        scenario.setActions(actions);
        Recorder recorder = new Recorder();

        new QSScenarioRunner(scenario, null, recorder).start();
        runUntil(() -> recorder.finished, 60_000);

        // the latency tester's failure, without any traffic counted by the device, is offline
        assertEquals(QSTestStatus.offline, recorder.status.get(QSActionType.latency));
        assertEquals(QSTestStatus.failed, recorder.status.get(QSActionType.pingTCP));
        runUntil(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        assertEquals(QSTestStatus.failed, testOf(cycle, QSActionType.pingTCP).getStatus());
        assertEquals(QSTestStatus.offline, testOf(cycle, QSActionType.latency).getStatus());
    }

    private QSScenario downloadedScenario(String name) {
        // Scenarios are downloaded afresh on each call and matched by name; the error lists what
        // came back.
        ArrayList<QSScenario> scenarios = framework.downloadScenarios();
        for (QSScenario scenario : scenarios) {
            if (name.equals(scenario.getName())) return scenario;
        }
        throw new AssertionError("no scenario " + name + " in " + scenarios);
    }

    private int tracesOf(QSTest test) throws Exception {
        // The DAO query runs on a new executor thread, off the main looper.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                QSDatabaseHelper.getInstance(framework.app).qsTraceDao().getAllTracesFromIdTest(test.getId()).size()).get();
    }

    /**
     * Runs the main looper until the condition holds, its clock kept in step with real time so that
     * the runner's delayed posts (timeouts, waits, the next cycle) come when they are due, and loads
     * what the web tester asks its WebView.
     */
    private void runUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        // On each poll the looper clock is advanced, any pending page is loaded, and the condition
        // is checked.
        FrameworkRule.await(() -> {
            FrameworkRule.keepClockInStep();
            loadPendingWebPage();
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /**
     * Entries are keyed by URL and WebView identity, so each WebView loads a given URL once while
     * a new WebView for the same URL loads again.
     */
    private final List<String> loadedPages = new ArrayList<>();

    /**
     * The WebView of Robolectric loads nothing: the page the tester asked for is fetched here from
     * the measurement stand-in and the client callbacks follow as a WebView makes them.
     */
    private void loadPendingWebPage() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (!(child instanceof WebView)) continue;
            WebView view = (WebView) child;
            ShadowWebView shadow = shadowOf(view);
            String url = shadow.getLastLoadedUrl();
            // WebViews with nothing asked, or with this URL already served, are skipped.
            if (url == null || loadedPages.contains(url + "@" + System.identityHashCode(view))) continue;
            loadedPages.add(url + "@" + System.identityHashCode(view));
            try {
                // The connection opens before onPageStarted; the callbacks then come in WebView
                // order: started, body read to its end, progress 100, finished.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                shadow.getWebViewClient().onPageStarted(view, url, null);
                try (InputStream in = connection.getInputStream()) {
                    while (in.read(new byte[4096]) >= 0) { /* the page */ }
                }
                shadow.getWebChromeClient().onProgressChanged(view, 100);
                shadow.getWebViewClient().onPageFinished(view, url);
            } catch (java.io.IOException e) {
                // On an IOException, onReceivedError is called with code -2 and the exception text
                // in place of the finish callbacks.
                shadow.getWebViewClient().onReceivedError(view, -2, e.toString(), url);
            }
        }
    }

    /** What a screen hears from the runner. */
    class Recorder implements QSScenarioRunnerDelegate {
        /**
         * volatile, so a write from whichever thread calls scriptDidFinish is seen by the polling
         * condition.
         */
        volatile boolean finished;
        int cycles;
        /**
         * Synchronized maps keyed by action type keep only the latest status and metrics, so when
         * a type runs in two cycles the second cycle's result remains.
         */
        final Map<QSActionType, QSTestStatus> status = Collections.synchronizedMap(new EnumMap<>(QSActionType.class));
        final Map<QSActionType, QSTestMetrics> metrics = Collections.synchronizedMap(new EnumMap<>(QSActionType.class));
        /**
         * Events are stored as strings such as "start download", which the stop test polls for.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Override public void runner(QSScenarioRunner runner, long remainingDuration) { }
        @Override public Context getActivityContext() { return activity; }
        @Override public void beforeTest(QSScenarioRunner runner, ICompletionHandler<QSUserObservations> handler) {
            events.add("beforeTest");
            // The observations are answered at once, so the runner never waits for user input
            // before a test.
            handler.onSuccess(new QSUserObservations("loopback", "scenario test"));
        }
        @Override public void testWillInitialize(QSAction action, QSScenarioRunner runner) { events.add("init " + action.getType()); }
        @Override public void testDidStart(QSAction action, QSScenarioRunner runner) { events.add("start " + action.getType()); }
        @Override public void testDidUpdate(QSTestInstantMetrics m, QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidFailToStart(QSAction action, QSScenarioRunner runner) { events.add("failToStart " + action.getType()); }
        @Override public void testDidFinishMeasuring(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidFinish(QSTestStatus s, QSAction action, QSTestMetrics m, QSScenarioRunner runner) {
            events.add("finish " + action.getType() + " " + s);
            status.put(action.getType(), s);
            metrics.put(action.getType(), m);
        }
        @Override public void cycleWillStart(QSScenarioRunner runner) { cycles++; events.add("cycle"); }
        @Override public void testDidUpdate(float testCompletion, float globalCompletion, QSScenarioRunner runner) { }
        /**
         * Every tester embeds its view in the same layout, which is where loadPendingWebPage finds
         * WebViews.
         */
        @Override public ViewGroup embeddingLayoutFor(QSAction action, QSScenarioRunner runner) { return layout; }
        @Override public void scriptDidFinish(QSScenarioRunner runner) { events.add("scriptDidFinish"); finished = true; }
    }
}
