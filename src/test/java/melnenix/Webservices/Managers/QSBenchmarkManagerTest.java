/*
 * Stores finished cycles in the Room database and uploads them through QSDataCollector to the
 * in-process backend. It then asks QSBenchmarkManager for community levels, per-action
 * performances and a relative score, all for a cycle the device did not store. The expected
 * figures are traced in comments from the stored bytes and durations. A second test shows that a
 * techno with no uploaded cycles gets an empty level list and a notFound error for its score.
 * Database work runs on one dedicated executor thread.
 */
package melnenix.Webservices.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import melnenix.Benchmark.QSBenchmarkLevel;
import melnenix.Benchmark.QSBenchmarkPerformance;
import melnenix.Benchmark.QSBenchmarkRelativePerf;
import melnenix.Benchmark.QSBenchmarkRelativePerfScore;
import melnenix.Benchmark.RequestScope;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Webservices.QSApiError;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standins.CollectorEndpoints;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.ApiResult;

/**
 * Community benchmark of a cycle (QSBenchmarkManager), answered by the backend from the cycles
 * that devices uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class QSBenchmarkManagerTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();
    /**
     * The techno's numeric value is what the cycle and test entities store.
     */
    private static final int LTE = QSNetworkTechno.lte.getValue();

    @Test
    public void levelsPerformancesAndRelativeScoreComeFromTheUploadedCycles() throws Exception {
        framework.authenticate();
        // kbps = bytes × 8 / ms: 10000/2000, 20000/4000, 30000/1000 kbps down/up; web 800, 1200, 1000 ms
        storeCycle(LTE, 1_250_000, 250_000, 800);
        storeCycle(LTE, 2_500_000, 500_000, 1200);
        storeCycle(LTE, 3_750_000, 125_000, 1000);
        // The wifi cycle, 100000 kbps each way, is uploaded too, but it must not appear in the 4G
        // figures, which checks filtering by techno.
        storeCycle(QSNetworkTechno.wifi.getValue(), 12_500_000, 12_500_000, 100);
        QSDataCollector.INSTANCE.sendCyclesToServer(false);
        // Polls the backend for up to 20 s until all four cycles have arrived.
        FrameworkRule.await(() -> framework.backend.area(CollectorEndpoints.class).cycles().size() == 4, 20_000);
        // This cycle is never stored or uploaded; it only gives the country, operator, techno and
        // position to compare against.
        QSCycle mine = cycle(LTE);
        QSBenchmarkManager benchmark = QSBenchmarkManager.newInstance();

        ApiResult<ArrayList<QSBenchmarkLevel>> levels = new ApiResult<>();
        benchmark.getLevels(mine, RequestScope.country, levels);
        levels.await();
        // scores (dl + 2 ul) / 2 of the 4G cycles: 7000, 14000, 16000; deciles from the lowest
        assertEquals(10, levels.value.size());
        // Scores and throughputs are ranked separately: scores 7000, 14000, 16000; downloads
        // 10000, 20000, 30000; uploads 1000, 2000, 4000. For example, the lowest score is (10000 +
        // 2×2000)/2 = 7000, while the lowest upload, 1000, comes from another cycle.
        assertLevel(levels.value.get(0), 0, 7000, 10000, 1000);
        assertLevel(levels.value.get(4), 40, 14000, 20000, 2000);
        assertLevel(levels.value.get(9), 90, 16000, 30000, 4000);

        ApiResult<ArrayList<QSBenchmarkPerformance>> performances = new ApiResult<>();
        benchmark.getPerformances(mine, performances);
        performances.await();
        Map<QSActionType, Double> perAction = new HashMap<>();
        for (QSBenchmarkPerformance performance : performances.value) perAction.put(performance.getAction(), performance.getValue());
        // Performances are plain means of the 4G cycles: download (10000+20000+30000)/3 = 20000,
        // upload (2000+4000+1000)/3 = 7000/3, web (800+1200+1000)/3 = 1000 ms.
        assertEquals(20000, perAction.get(QSActionType.download), 0.01);
        assertEquals(7000 / 3.0, perAction.get(QSActionType.uploadGenerated), 0.01);
        assertEquals(1000, perAction.get(QSActionType.web), 0.01);

        ApiResult<QSBenchmarkRelativePerfScore> relative = new ApiResult<>();
        benchmark.getRelativePerformances(mine, 25000L, 3500L, 40L, 500L, 2000L, 10000L, relative);
        relative.await();
        // The community score applies the level formula to the means: (20000 + 2×7000/3)/2 =
        // 37000/3.
        assertEquals(37000 / 3.0, relative.value.getScore().getValue(), 0.01);
        // The relative percent is (value − community)/community, with the value 10000 set against
        // 37000/3.
        assertEquals((10000 - 37000 / 3.0) / (37000 / 3.0), relative.value.getScore().getRelativePercent(), 1e-6);
        Map<QSActionType, Double> gaps = new HashMap<>();
        for (QSBenchmarkRelativePerf perf : relative.value.getProtocols()) gaps.put(perf.getActiontype(), perf.getRelativePercent());
        // Download: (25000 − 20000)/20000 = 0.25. Upload: (3500 − 7000/3)/(7000/3) = 0.5. Web's
        // 0.5 matches 500 against the 1000 ms mean taken the other way, (1000 − 500)/1000, since a
        // lower time is better.
        assertEquals(0.25, gaps.get(QSActionType.download), 1e-6);
        assertEquals(0.5, gaps.get(QSActionType.uploadGenerated), 1e-6);
        assertEquals(0.5, gaps.get(QSActionType.web), 1e-6);
    }

    @Test
    public void aNetworkWithoutCommunityDataGetsNoLevelsAndAnErrorForItsScore() throws Exception {
        framework.authenticate();
        // No cycle with the umts techno was uploaded, so the backend has nothing to compare it
        // with.
        QSCycle threeG = cycle(QSNetworkTechno.umts.getValue());
        QSBenchmarkManager benchmark = QSBenchmarkManager.newInstance();

        ApiResult<ArrayList<QSBenchmarkLevel>> levels = new ApiResult<>();
        benchmark.getLevels(threeG, null, levels);   // no scope: the region around the cycle
        levels.await();
        assertEquals(Collections.emptyList(), levels.value);

        ApiResult<QSBenchmarkRelativePerfScore> relative = new ApiResult<>();
        // Only the first figure is given; the other five are null.
        benchmark.getRelativePerformances(threeG, 1000L, null, null, null, null, null, relative);
        relative.await();
        assertNull(relative.value);
        // A missing score comes back as a null value with the notFound error, not as an empty
        // object.
        assertEquals(QSApiError.notFound, relative.error);
    }

    private static void assertLevel(QSBenchmarkLevel level, int from, double score, double dl, double ul) {
        assertEquals(from, level.getFrom());
        // Each level spans ten points, from its start to start + 10.
        assertEquals(from + 10, level.getTo());
        assertEquals(score, level.getScore(), 0.01);
        assertEquals(dl, level.getDl(), 0.01);
        assertEquals(ul, level.getUl(), 0.01);
    }

    /** The device's own cycle, in France, in Paris, on the given techno. */
    private static QSCycle cycle(int techno) {
        QSCycle cycle = new QSCycle();
        cycle.setSimIsoCountryCode("FR");
        cycle.setMccmnc("20801");
        QSTest test = new QSTest();
        test.setAllTechnos(techno);
        test.setLocationLatitude(48.8566);
        test.setLocationLongitude(2.3522);
        List<QSTest> tests = new ArrayList<>();
        tests.add(test);
        cycle.setTests(tests);
        return cycle;
    }

    /** A finished cycle stored on the device: ok download, upload and web tests, 1 s transfers. */
    private void storeCycle(int techno, long downloaded, long uploaded, long webMs) throws Exception {
        // Runs on the single database thread and blocks until the inserts finish.
        db(() -> {
            QSCycle cycle = new QSCycle();
            cycle.setScriptDate(new Date());
            cycle.setSimIsoCountryCode("FR");
            cycle.setMccmnc("20801");
            cycle.setComplete(true);
            // The returned row id links the three tests to this cycle.
            long id = database().qsCycleDao().insert(cycle);
            database().qsTestDao().insert(test(id, techno, QSActionType.download, 1000L, downloaded));
            database().qsTestDao().insert(test(id, techno, QSActionType.uploadGenerated, 1000L, uploaded));
            // The web test carries no traffic; its duration is the millisecond figure that gets
            // averaged.
            database().qsTestDao().insert(test(id, techno, QSActionType.web, webMs, null));
            return id;
        });
    }

    private static QSTest test(long cycleId, int techno, QSActionType action, Long duration, Long traffic) {
        QSTest test = new QSTest();
        test.setIdCycle(cycleId);
        test.setAction(action);
        test.setStatus(QSTestStatus.ok);
        test.setStartDate(new Date());
        test.setTotalDuration(duration);
        test.setTestTraffic(traffic);
        test.setAllTechnos(techno);
        test.setLocationLatitude(48.85);
        test.setLocationLongitude(2.35);
        return test;
    }

    private QSDatabase database() {
        return QSDatabaseHelper.getInstance(framework.app);
    }

    private <T> T db(Callable<T> query) throws Exception {
        // Waits for the query on the database thread; any failure comes back wrapped in an
        // ExecutionException.
        return dbThread.submit(query).get();
    }
}
