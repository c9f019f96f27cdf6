package qosi.fr.usingqosiframework.test.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import qosi.fr.qosiui.Results.View.QSRelativePerfJauge;
import qosi.fr.qosiui.StoredRuns;
import qosi.fr.usingqosiframework.AppScreens;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.test.result.detail.TestTabDetailFragment;
import qosi.fr.usingqosiframework.test.result.explaination.TestTabExplanationFragment;
import qosi.fr.usingqosiframework.test.result.level.TestTabLevelFragment;
import qosi.fr.usingqosiframework.test.result.map.TestTabMapFragment;
import standins.CollectorEndpoints;
import testsupport.FrameworkRule;

/**
 * The result screen's explanation, detail, level and map tabs on the last full test, the screen
 * opened as the test screen opens it (no cycle given: the last stored one), against the backend
 * stand-in's community worked out from the uploaded cycles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class ResultTabsTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Full tests of 1 s transfers, scores (dl + 2 ul) / 2 in kbps: two other users' (10000 and 2000:
     * 7000, 40000 and 4000: 24000), then the user's own with a YouTube video (20000 and 4000: 14000),
     * the last stored; sent when uploaded.
     */
    private void storeRuns(boolean upload) throws Exception {
        // Each store call below saves one cycle of this scenario. The scores follow from bytes in
        // 1 s, for example 1,250,000 B × 8 / 1000 = 10,000 kbps down and 250,000 B = 2,000 kbps
        // up, giving (10,000 + 2 × 2,000) / 2 = 7,000.
        QSScenario full = StoredRuns.downloaded(framework, "Full test");
        StoredRuns.store(framework, full, new Date(), StoredRuns.fullTest(1_250_000, 250_000, "web/index.html"));
        StoredRuns.store(framework, full, new Date(), StoredRuns.fullTest(5_000_000, 500_000, "web/index.html"));
        // A mutable list, so that the stream test can be appended to the full test's own tests in
        // the same cycle.
        List<QSTest> mine = new ArrayList<>(Arrays.asList(StoredRuns.fullTest(2_500_000, 500_000, "web/index.html")));
        // This stream test is why the explanation tab lists "Stream" and the detail tab lists
        // "Streaming".
        mine.add(StoredRuns.test(QSActionType.youtube, QSTestStatus.ok, 5000, 1_000_000L, "hls/4x2.m3u8"));
        // Stored last, so the screen opened without a cycle shows this one: 2,500,000 B gives
        // 20,000 kbps down and 500,000 B gives 4,000 up, for a score of 14,000.
        StoredRuns.store(framework, full, new Date(), mine.toArray(new QSTest[0]));
        if (upload) {
            QSDataCollector.INSTANCE.sendCyclesToServer(false);
            // Answers arrive on the main looper, which await runs, so the count reaches 3 only
            // once every cycle has been posted.
            FrameworkRule.await(() -> framework.backend.area(CollectorEndpoints.class).cycles().size() == 3, 20_000);
        }
    }

    /** The result screen as the test screen opens it (no cycle: the last stored one), on that tab. */
    private static View open(int position, Class<? extends Fragment> tab) {
        // setup() takes the activity through create, start and resume; the intent carries no
        // cycle.
        TestResultActivity screen = Robolectric.buildActivity(TestResultActivity.class).setup().get();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(position).select();
        // Runs the pending work, so the selected tab's fragment is attached and has a view before
        // the search.
        shadowOf(Looper.getMainLooper()).idle();
        // If no fragment of the wanted class is found, the loop falls through and the test fails
        // at once instead of reading a null view.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static void frame() {
        // Moves the clock 100 ms and runs whatever falls due in that time, such as layout passes
        // and adapter updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // so the row is scrolled to and given a frame first.
        list.scrollToPosition(position);
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void explanationTabListsTheTestsAndUnfoldsEachOnItsGapToTheCommunity() throws Exception {
        // Uploaded, so the backend has a community to compare the tests with.
        storeRuns(true);
        View root = open(1, TestTabExplanationFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerview_user_list);
        // The list becomes visible only after the backend answer is handled.
        FrameworkRule.await(() -> list.getVisibility() == View.VISIBLE, 20_000);
        frame();
        // the score first, then the tests of the full test's list, last run first
        List<String> titles = new ArrayList<>();
        // Reads each title through row, because a header further down may not be laid out yet.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.id_item_header_test_explaination_title));
        }
        assertEquals(Arrays.asList("Score", "Stream", "Web", "Upload", "Download"), titles);
        // 14,000 is the last cycle's score, (20,000 + 2 × 4,000) / 2, shown with a grouping
        // separator.
        assertEquals("Your score: 14,000", text(row(list, 0), R.id.id_item_header_subtitle_desc));

        // unfolding the download: its explanation and its gap to the community average (70000 / 3 kbps)
        row(list, 4).performClick();
        // The click inserts the explanation row only after the adapter's update runs.
        frame();
        // The five headers plus the one unfolded explanation.
        assertEquals(6, list.getAdapter().getItemCount());
        // The unfolded explanation sits just below its header at position 4.
        View item = row(list, 5);
        // At 20,000 kbps, 10 Mo is 80,000 kbit, which takes 4.0 s, and 60 s × 20,000 kbps =
        // 1,200,000 kbit = 150 Mo.
        assertEquals("A 10 Mo file downloads in 4.0 s.\nYou can download 150 Mo a minute.", text(item, R.id.id_item_test_explaination));
        // The community average download is (10,000 + 40,000 + 20,000) / 3 ≈ 23,333 kbps, so
        // 20,000 sits about −14.29 % below it, checked to 0.01.
        assertEquals(100 * (20000 - 70000 / 3.0) / (70000 / 3.0),
                ((QSRelativePerfJauge) item.findViewById(R.id.relative_perf_jauge)).getPercent(), 0.01);
    }

    @Test
    public void explanationTabShowsItsErrorWhenTheBackendHasNoCommunityToCompareWith() throws Exception {
        // Nothing is uploaded, so the backend has no cycles to build a community from.
        storeRuns(false);
        View root = open(1, TestTabExplanationFragment.class);
        View error = root.findViewById(R.id.explanations_error_textview);
        FrameworkRule.await(() -> error.getVisibility() == View.VISIBLE, 20_000);
        // With the error showing, the list stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.recyclerview_user_list).getVisibility());
    }

    @Test
    public void detailTabShowsTheStoredDetailsByCategory() throws Exception {
        // The detail tab reads only stored data, so no upload is needed.
        storeRuns(false);
        View root = open(2, TestTabDetailFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerview);
        FrameworkRule.await(() -> list.getVisibility() == View.VISIBLE, 20_000);
        frame();
        // The progress bar is hidden once the details have loaded.
        assertEquals(View.GONE, root.findViewById(R.id.id_progressbar).getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.id_test_result_detail_title_tv));
        }
        // One row per category, in this order: the global data first, then one row for each kind
        // of test.
        assertEquals(Arrays.asList("Global", "Transfer test", "Streaming", "Web"), titles);
        String transfer = text(row(list, 1), R.id.id_test_result_detail_data_tv);
        assertTrue(transfer, transfer.contains("Latency  12ms\n"));
        String global = text(row(list, 0), R.id.id_test_result_detail_data_tv);
        // The test position's coordinates, the same ones the map tab puts in its URL.
        assertTrue(global, global.contains("48.8566") && global.contains("2.3522"));
        // The web category starts with the page path the stored tests were given.
        assertTrue(text(row(list, 3), R.id.id_test_result_detail_data_tv).startsWith("web/index.html  "));
    }

    @Test
    public void levelTabDrawsTheCountryLevelsAndPlacesTheScoreAmongThem() throws Exception {
        // Uploaded, so the backend can work out the country's levels from the three scores.
        storeRuns(true);
        View root = open(3, TestTabLevelFragment.class);
        TextView one = root.findViewById(R.id.explanation_one_textview);
        FrameworkRule.await(() -> one.getText().length() > 0, 20_000);
        // deciles of 7000, 14000, 24000: the user's 14000 reaches the 7th level (index 6)
        assertEquals("Your score is better than 60% of the tests in your country.", one.getText().toString());
        // The best level is 24,000, and (24,000 − 14,000) / 24,000 ≈ 41.7 %, shown as 42 %.
        assertEquals("You are 42% below the best level.", text(root, R.id.explanation_two_textview));
        BarChart chart = root.findViewById(R.id.barchart);
        IBarDataSet levels = chart.getData().getDataSets().get(0);
        List<Float> heights = new ArrayList<>();
        for (BarEntry level : levels.getEntries()) heights.add(level.getY());
        // Ten bars, one per decile: four at 7,000, three at 14,000 and three at 24,000.
        assertEquals(Arrays.asList(7000f, 7000f, 7000f, 7000f, 14000f, 14000f, 14000f, 24000f, 24000f, 24000f), heights);

        // the marker over the user's level: the score, in that level's colour
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
        TextView marker = ((View) chart.getMarker()).findViewById(R.id.id_score_marker_tv);
        assertEquals("14,000", marker.getText().toString());
        // Index 6 is the user's level, so the marker text takes that bar's colour.
        assertEquals(levels.getColor(6), marker.getCurrentTextColor());
    }

    @Test
    public void levelTabHidesTheChartWhenTheCountryHasNoLevels() throws Exception {
        // Without an upload the backend has no levels for the country.
        storeRuns(false);
        View root = open(3, TestTabLevelFragment.class);
        View chart = root.findViewById(R.id.barchart);
        FrameworkRule.await(() -> chart.getVisibility() == View.GONE, 20_000);
        // Besides the chart, no text on the tab is left showing.
        assertTrue(AppScreens.visibleTexts(root).isEmpty());
    }

    @Test
    public void levelTabOfASpeedTestPutsItInTheLowestLevelAndSaysItHasNoScore() throws Exception {
        storeRuns(true);
        // Stored after the full tests, so this speed test is the last stored cycle and the one the
        // screen opens.
        StoredRuns.store(framework, StoredRuns.downloaded(framework, "Speed test"), new Date(),
                StoredRuns.test(QSActionType.download, QSTestStatus.ok, 1000, 2_500_000L, "files/1MB.bin"));
        View root = open(3, TestTabLevelFragment.class);
        TextView two = root.findViewById(R.id.explanation_two_textview);
        FrameworkRule.await(() -> two.getText().length() > 0, 20_000);
        assertEquals("Your score is in the lowest level of your country.", text(root, R.id.explanation_one_textview));
        // The speed test has no score, so the tab reports that it cannot place it.
        assertEquals("Your score could not be placed: the test has no score.", two.getText().toString());
    }

    @Test
    public void mapTabLoadsTheMapPageAtTheTestPosition() throws Exception {
        storeRuns(false);
        View root = open(4, TestTabMapFragment.class);
        WebView web = root.findViewById(R.id.id_webview);
        // The page loads only after the fragment has the test position, so the test waits for any
        // loaded URL.
        FrameworkRule.await(() -> shadowOf(web).getLastLoadedUrl() != null, 20_000);
        // The URL carries the coordinates seen in the detail tab and the framework's current auth
        // token.
        assertEquals("https://maps.example/markers?latitude=48.8566&longitude=2.3522&apps=1&token=" + QOSI.getAuthToken(),
                shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
