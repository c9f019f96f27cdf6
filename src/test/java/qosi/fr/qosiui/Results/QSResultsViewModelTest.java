package qosi.fr.qosiui.Results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.List;
import kotlin.Pair;
import melnenix.Benchmark.QSBenchmarkLevel;
import melnenix.Benchmark.QSBenchmarkRelativePerfScore;
import melnenix.Benchmark.RequestScope;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import qosi.fr.qosiui.R;
import qosi.fr.qosiui.StoredRuns;
import qosi.fr.qosiui.Test.QSTestResultItem;
import standins.CollectorEndpoints;
import testsupport.FrameworkRule;

/**
 * The results screen of the last run: its results, details and score, and where it stands in the
 * community the backend stand-in works out from the uploaded cycles.
 */
@RunWith(RobolectricTestRunner.class)
public class QSResultsViewModelTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Test
    public void lastRunShowsItsResultsScoreLevelAndRelativePerformance() throws Exception {
        // The page URL is the key that the web details must show.
        StoredRuns.store(framework, StoredRuns.downloaded(framework, "Full test"), new Date(),
                StoredRuns.fullTest(1_250_000, 250_000, "http://127.0.0.1/web/index.html"));
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        // the full test sends its cycle when it ends
        QSDataCollector.INSTANCE.sendCyclesToServer(false);
        // Exactly one cycle must have reached the backend, because the level and average checks
        // below assume it is the only one.
        FrameworkRule.await(() -> framework.backend.area(CollectorEndpoints.class).cycles().size() == 1, 20_000);

        QSResultsViewModel results = new QSResultsViewModel(framework.app);
        // no cycle given (the test screen opens the results with none): the last stored one
        List<QSTestResultItem> items = await(results.getResults(null));
        assertEquals(cycle.getTests().size(), items.size());
        assertEquals(cycle.getId(), results.getCycle().getId());
        assertTrue(results.isFullTest());
        // A full test gives four categories; a speed test gives two.
        assertEquals(4, results.getResultsCategories().length);

        // Download is taken in Mbps and upload in Kbps, because the score works in Kbps, so
        // download is multiplied by 1000 below.
        double dlMbps = test(cycle, QSActionType.download).getFinalMetrics().getAverageBitrate().intoUnit(QSBitrateUnit.mbps);
        double ulKbps = test(cycle, QSActionType.uploadGenerated).getFinalMetrics().getAverageBitrate().intoUnit(QSBitrateUnit.kbps);
        assertEquals(dlMbps, results.getDlBitrate().getValue(), 1e-9);
        assertEquals(test(cycle, QSActionType.latency).getTotalDuration(), results.getLatencyDelay());
        // score: (download + 2 × upload) / 2, in kbps
        int score = results.getScore().getValue();
        // The delta of 1 absorbs the rounding of the half sum.
        assertEquals(Math.round((dlMbps * 1000 + 2 * ulKbps) / 2), score, 1);
        assertTrue(results.getFeeling(QSActionType.download).getMessage().startsWith("Download at "));

        // details: its latency and the web page it loaded
        List<Pair<String, String>> transfer = Arrays.asList(results.getDetails().get(QSResultsViewModel.ResultCategory.transfer));
        // "12ms" comes from the 12 ms latency test stored by fullTest.
        assertTrue(transfer.contains(new Pair<>("Latency", "12ms")));
        assertEquals(test(cycle, QSActionType.web).getUrl(), results.getDetails().get(QSResultsViewModel.ResultCategory.web)[0].getFirst());
        // category names are found by their dotted resource names
        assertEquals(framework.app.getString(R.string.QosiUI_Results_Web), QSResultsViewModel.ResultCategory.web.getLocalizedName(framework.app));
        // StoredRuns stores every cycle with LocationType.car.
        assertEquals(R.drawable.usage_car, results.getLocationTypeImage());

        // one cycle in the community: every level is its score, so it stands at the top one
        ArrayList<QSBenchmarkLevel> levels = await(results.getLevels(cycle, RequestScope.country));
        // With ten levels, index 9 is the top one.
        assertEquals(10, levels.size());
        assertEquals(score, levels.get(9).getScore(), 1);
        assertEquals(9, results.getIndex(score));
        // and it is the community average: no gap
        QSBenchmarkRelativePerfScore relative = await(results.getRelativePerformances(cycle));
        assertEquals(score, relative.getScore().getValue(), 1);
        assertEquals(0, relative.getScore().getRelativePercent(), 0.01);
    }

    @Test
    public void aSpeedTestRunHasNoScoreNorCommunityDataAndWithoutCycleNothingShows() throws Exception {
        QSResultsViewModel empty = new QSResultsViewModel(framework.app);
        // With nothing stored, the results are an empty list, not null, since await needs a
        // non-null value.
        assertTrue(await(empty.getResults(null)).isEmpty());
        // Without a cycle there is no score, no bitrate and a "-" latency.
        assertNull(empty.getScore().getValue());
        assertNull(empty.getDlBitrate());
        assertEquals("-", empty.getLatencyDelayString());

        // a speed test run against the stand-ins: its transfers, no score; its configuration does not
        // send it, so the backend has nothing to compare it with
        QSCycle cycle = StoredRuns.run(framework, "Speed test");
        QSResultsViewModel results = new QSResultsViewModel(framework.app);
        List<QSTestResultItem> items = await(results.getResults(null));
        assertEquals(cycle.getId(), results.getCycle().getId());
        // The speed test stores three tests, and all of them must have ended ok.
        assertEquals(3, items.size());
        for (QSTestResultItem item : items) assertEquals(QSTestStatus.ok, item.getStatus());
        assertEquals(2, results.getResultsCategories().length);
        assertTrue(results.getDlBitrate().getValue() > 0);
        assertNull(results.getScore().getValue());
        List<Object> posted = new ArrayList<>();
        // This observes instead of using await: the posted value is null, and await would wait for
        // a non-null one until timeout.
        results.getRelativePerformances(cycle).observeForever(posted::add);
        FrameworkRule.await(() -> !posted.isEmpty(), 20_000);
        // Exactly one value, null, must be posted.
        assertEquals(Arrays.asList((Object) null), posted);
        assertTrue(await(results.getLevels(cycle, RequestScope.country)).isEmpty());
    }

    /**
     * Returns the first stored test of that action; the test fails if there is none.
     */
    private static QSTest test(QSCycle cycle, QSActionType type) {
        for (QSTest test : cycle.getTests()) {
            if (test.getAction() == type) return test;
        }
        throw new AssertionError("no " + type + " test stored");
    }

    /**
     * Waits up to 20 s for a non-null value, so it cannot be used for LiveData that posts null.
     */
    private static <T> T await(LiveData<T> data) {
        FrameworkRule.await(() -> data.getValue() != null, 20_000);
        assertNotNull(data.getValue());
        return data.getValue();
    }
}
