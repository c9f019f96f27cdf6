/*
 * Robolectric tests that open the result screen through the same paths the app uses, then compare
 * its result tab with the cycle the framework stored. Each test first prepares state through the
 * FrameworkRule. It either grants phone state, authenticates and downloads scenarios before a real
 * run, or stores a finished cycle directly. It then captures the intent that the test screen or a
 * history row starts and hands it to resultTab. resultTab returns only once the tab has bound its
 * values, so assertions never read a half-filled view. bitrate rebuilds the expected gauge text
 * from the cycle's own tests, so the expectations follow whatever the run measured.
 */
package qosi.fr.usingqosiframework.test.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import melnenix.Collector.QSDataCollector;
import melnenix.Collector.QSDataCollectorDefaults;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.QOSI;
import melnenix.TestModule.Engine.QSScenarioRunner;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import qosi.fr.qosiui.StoredRuns;
import qosi.fr.usingqosiframework.AppScreens;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.history.list.HistoryTabHistoryFragment;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.result.result.TestTabResultFragment;
import qosi.fr.usingqosiframework.test.running.TestScenarioActivity;
import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;
import testsupport.FrameworkRule;
import testsupport.FrameworkRule.Result;

/**
 * The result screen, opened as the app opens it: at the end of a test run (the last stored cycle),
 * from a history row (that row's cycle), and in its flavour copy; and with nothing stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class TestResultTest {

    /**
     * Gives each test the application instance, the stubbed backend with its request log, and the
     * await helpers used throughout.
     */
    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * Committed synchronously, so every activity built later in the test already reads the
     * disclaimer as accepted.
     */
    @Before
    public void setUp() {
        // the disclaimer has been accepted before
        android.preference.PreferenceManager.getDefaultSharedPreferences(framework.app).edit()
                .putBoolean(SharedPreferencesUtil.SPREF_DISCLAIMER, true).commit();
    }

    /** The result tab of a result screen opened with that intent, once it shows its values. */
    private static View resultTab(Class<? extends AppCompatActivity> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, so the tab layout exists
        // before the first lookup.
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Fails early if the first tab is not the result tab, before any value is compared.
        assertEquals("Result", tabs.getTabAt(0).getText().toString());
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found fragment back out.
        TestTabResultFragment[] tab = new TestTabResultFragment[1];
        // Rescans the fragment manager on every poll for up to 10 seconds, since the fragment or
        // its view may appear only after setup returns.
        FrameworkRule.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof TestTabResultFragment && f.getView() != null) tab[0] = (TestTabResultFragment) f;
            }
            // A non-empty mini date is the sign that the fragment has bound a cycle; a view that
            // exists but has no values keeps the wait going.
            return tab[0] != null && ((TextView) tab[0].getView().findViewById(R.id.id_test_result_mini_date)).length() > 0;
        }, 10_000);
        return tab[0].getView();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the root
     * has no such view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The best average bitrate of the cycle's tests of those types, as the result tab writes it. */
    private static String bitrate(QSCycle cycle, QSActionType... types) {
        // Starts at zero, so a cycle with no test of the given types yields "0.00".
        double best = 0;
        for (QSTest test : cycle.getTests()) {
            for (QSActionType type : types) {
                if (test.getAction() == type) {
                    // Converts each matching test's average bitrate to Mbps and keeps the largest;
                    // with several types, such as both upload kinds, the best across all of them
                    // wins.
                    best = Math.max(best, test.getFinalMetrics().getAverageBitrate().intoUnit(QSBitrateUnit.mbps));
                }
            }
        }
        // Two decimals in the default locale; for example, 12.345 becomes "12.35". This is the
        // text the tab is expected to show.
        return String.format("%.2f", best);
    }

    @Test
    public void speedTestRunFromTheHomeScreenEndsOnTheResultTabOfTheStoredCycle() throws Exception {
        // Permission, authentication and scenarios must all be in place before the test tab
        // launches a run.
        framework.grantPhoneState();
        framework.authenticate();
        framework.downloadScenarios();

        // Launches the speed test from the test tab and answers the usage bottom sheet with its
        // first option.
        TestScenarioActivity run = AppScreens.startAndAnswerUsage(AppScreens.launchSpeedTestFromTheTestTab(),
                R.id.test_bottom_sheet_1);
        Intent[] next = new Intent[1];
        // The run uses real time, so this waits up to 60 s in real time for the test screen to
        // start its next activity, keeping that intent.
        FrameworkRule.awaitInRealTime(() -> (next[0] = shadowOf(run).getNextStartedActivity()) != null, 60_000);
        // the result screen opens at once, as the test screen opens it
        View tab = resultTab(TestResultActivity.class, next[0]);
        // Storing is asynchronous; waiting for exactly one history entry makes getLastCycle return
        // this run's cycle.
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        // a speed test: download and upload gauges, in the session's unit
        assertEquals(bitrate(cycle, QSActionType.download) + "\nMbps", text(tab, R.id.id_test_result_value_1));
        assertEquals(bitrate(cycle, QSActionType.uploadGenerated, QSActionType.uploadEmbedded) + "\nMbps",
                text(tab, R.id.id_test_result_value_2));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.id_test_result_value_2).getVisibility());
        // When the second gauge is shown, the second icon text is hidden: a speed test uses two
        // gauges instead of the icon row.
        assertEquals(View.GONE, tab.findViewById(R.id.id_test_result_icon_tv_2).getVisibility());
        assertEquals(QSDataCollectorDefaults.Companion.formattedDateOnly(cycle.getScriptDate()), text(tab, R.id.id_test_result_mini_date));
        // Shown for a run whose usage was answered; with nothing stored, the last test expects it
        // to be gone.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.id_test_result_mini_usage).getVisibility());
    }

    /** The test screen, its request test's first update held until that test has been measured. */
    public static class RequestEndingBeforeItsFirstTrace extends TestScenarioActivity {
        /**
         * A single count: the first request test that finishes measuring releases every held
         * update.
         */
        private final CountDownLatch requestMeasured = new CountDownLatch(1);

        @Override
        public void testDidUpdate(QSTestInstantMetrics metrics, QSAction action, QSScenarioRunner sender) {
            // Only updates for request actions are held; every other update passes straight
            // through.
            if (action.getType() == QSActionType.request) {
                try {
                    // Waits at most 10 s and ignores the result, so a measurement that never comes
                    // only delays the update and does not fail it.
                    requestMeasured.await(10, TimeUnit.SECONDS);
                    // the runner stops tracing right after it tells the screen
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt while holding becomes a test failure rather than a silently
                    // dropped update.
                    throw new AssertionError(e);
                }
            }
            // The held update reaches the screen only after its test has been measured, which is
            // the ordering this subclass produces.
            super.testDidUpdate(metrics, action, sender);
        }

        @Override
        public void testDidFinishMeasuring(QSAction action, QSScenarioRunner sender) {
            // super runs before the latch opens, so the screen has handled the measured event
            // before the held update goes through.
            super.testDidFinishMeasuring(action, sender);
            if (action.getType() == QSActionType.request) requestMeasured.countDown();
        }
    }

    /** The first row of the History tab, once the tab lists one. */
    private static View firstHistoryRow() {
        // A fresh home screen, so the history list is loaded from what is stored now.
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(R.id.id_home_tab_history);
        // Runs the fragment transaction started by the navigation change.
        shadowOf(Looper.getMainLooper()).idle();
        HistoryTabHistoryFragment history = (HistoryTabHistoryFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.id_home_navigation_content);
        RecyclerView list = history.getView().findViewById(R.id.id_recycler_history);
        // Waits for exactly one row; a second stored cycle would keep this waiting until it times
        // out.
        FrameworkRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10_000);
        // Lets 100 ms of posted main-thread work run so the row is laid out; before that,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void fullTestWhoseRequestEndsBeforeAnyTraceOpensItsResultAndItsHistoryRow() throws Exception {
        framework.grantPhoneState();
        framework.authenticate();
        framework.downloadScenarios();
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Selects the full scenario, then the launch button, which starts the test screen whose
        // intent is read next.
        AppScreens.click(home.findViewById(R.id.id_test_scenario_full));
        AppScreens.click(home.findViewById(R.id.id_launch_test_btn));
        // The test screen is built as the subclass above, so request updates arrive only after
        // their test was measured.
        RequestEndingBeforeItsFirstTrace run = AppScreens.startAndAnswerUsage(RequestEndingBeforeItsFirstTrace.class,
                shadowOf(home).getNextStartedActivity(), R.id.test_bottom_sheet_1);
        ViewGroup embedded = run.findViewById(R.id.embedded_layout_for_test);
        // Kept across polls so loadWebPages can tell which embedded pages it has already handled.
        Set<WebView> loaded = new HashSet<>();
        Intent[] next = new Intent[1];
        // Each poll both drives the embedded web pages and checks whether the next screen has been
        // started.
        FrameworkRule.awaitInRealTime(() -> {
            AppScreens.loadWebPages(embedded, loaded);
            return (next[0] = shadowOf(run).getNextStartedActivity()) != null;
        }, 60_000);
        View tab = resultTab(TestResultActivity.class, next[0]);
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.id_test_result_mini_usage).getVisibility());

        // The row starts the result screen from the application context, which is why its intent
        // is read from framework.app.
        firstHistoryRow().performClick();
        Intent fromHistory = shadowOf(framework.app).getNextStartedActivity();
        // The row passes the stored cycle serialized under extra_qscycle_bundle; its id must be
        // the last stored cycle's.
        assertEquals(QSDataCollector.INSTANCE.getLastCycle().getId(), ((QSCycle) fromHistory.getSerializableExtra("extra_qscycle_bundle")).getId());
        // Reaching a filled result tab from the history intent is itself the check.
        resultTab(TestResultActivity.class, fromHistory);
    }

    @Test
    public void historyRowOpensTheResultOfItsCycleWhoseShareSendsThePictureAndScore() throws Exception {
        // Stores a finished full-test cycle directly, without a run, and keeps its id to match
        // against the row's intent.
        long id = StoredRuns.store(framework, StoredRuns.downloaded(framework, "Full test"), new Date(),
                StoredRuns.fullTest(1_250_000, 250_000, "web/index.html"));
        View row = firstHistoryRow();
        // The row's score is read first so the tab's gauge can be compared with the same text.
        String score = text(row, R.id.id_item_history_detail_score_tv);
        row.performClick();
        Intent intent = shadowOf(framework.app).getNextStartedActivity();
        QSCycle cycle = (QSCycle) intent.getSerializableExtra("extra_qscycle_bundle");
        assertEquals(id, cycle.getId());

        View tab = resultTab(TestResultActivity.class, intent);
        // a full test: the score gauge, the same score as the history row, and the five values
        assertEquals(score + "\nPOINTS", text(tab, R.id.id_test_result_value_1));
        // A full test shows a single gauge; the second value is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.id_test_result_value_2).getVisibility());
        assertEquals("12ms", text(tab, R.id.id_test_result_icon_tv_1));
        assertEquals(bitrate(cycle, QSActionType.download) + "Mbps", text(tab, R.id.id_test_result_icon_tv_2));
        assertEquals(bitrate(cycle, QSActionType.uploadGenerated) + "Mbps", text(tab, R.id.id_test_result_icon_tv_3));
        assertEquals("1.5s", text(tab, R.id.id_test_result_icon_tv_5));

        // the map's snapshot comes back: the result and the map are shared as one picture
        Activity screen = (Activity) tab.getContext();
        TestTabResultFragment result = (TestTabResultFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof TestTabResultFragment).findFirst().get();
        // Calls the snapshot callback directly with a blank 100×50 bitmap, as if the map had
        // rendered; the fragment then starts the share chooser.
        result.onSnapshotReady(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the share chooser opens", chooser);
        // The chooser carries the actual send intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("My QOSI test: " + score + " POINTS, download " + bitrate(cycle, QSActionType.download) + "Mbps",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The picture is sent as a content URI from the app's own provider authority.
        assertEquals("qosi.fr.usingqosiframework.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void finistereResultScreenShowsTheCycleItIsGiven() throws Exception {
        // A stored speed test with one download test and one upload test, without a run.
        StoredRuns.store(framework, StoredRuns.downloaded(framework, "Speed test"), new Date(),
                StoredRuns.test(QSActionType.download, QSTestStatus.ok, 1000, 5_000_000L, "files/5MB.bin"),
                StoredRuns.test(QSActionType.uploadGenerated, QSTestStatus.ok, 1000, 500_000L, "upload"));
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        // Built by hand with the cycle and the from-history flag, as the flavour screen is opened.
        Intent intent = new Intent(framework.app, FinistereTestResultActivity.class)
                .putExtra("extra_qscycle_bundle", cycle).putExtra("extra_from_history_bundle", true);

        View tab = resultTab(FinistereTestResultActivity.class, intent);
        assertEquals(bitrate(cycle, QSActionType.download) + "\nMbps", text(tab, R.id.id_test_result_value_1));
        // The flavour screen's mini time field is filled from the same script date.
        assertEquals(QSDataCollectorDefaults.Companion.formattedTimeOnly(cycle.getScriptDate()), text(tab, R.id.id_test_result_mini_time));
    }

    @Test
    public void aResultScreenStaysOpenWhenPausedAsBehindTheShareChooser() {
        // Both screens must behave alike.
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(TestResultActivity.class, FinistereTestResultActivity.class)) {
            // Pausing and stopping reproduces the screen being covered by the chooser; isFinishing
            // stays false only if the screen did not finish itself.
            AppCompatActivity paused = Robolectric.buildActivity(screen).setup().pause().stop().get();
            assertFalse(screen.getSimpleName(), paused.isFinishing());
        }
    }

    @Test
    public void withNothingStoredTheResultTabShowsNoValueAndShareWithoutAMapSaysSo() {
        // No extras and no stored cycle.
        AppCompatActivity screen = Robolectric.buildActivity(TestResultActivity.class).setup().get();
        FrameworkRule.await(() -> screen.findViewById(R.id.id_test_result_icon_tv_1) != null
                && ((TextView) screen.findViewById(R.id.id_test_result_icon_tv_1)).length() > 0, 10_000);
        // With no value, the latency text falls back to a dash before its unit.
        assertEquals("-ms", ((TextView) screen.findViewById(R.id.id_test_result_icon_tv_1)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.id_test_result_mini_usage).getVisibility());

        screen.findViewById(R.id.id_share_test_result).performClick();
        // ButterKnife takes one click per frame
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing without a map snapshot shows this toast and starts no activity.
        assertEquals(screen.getString(R.string.google_play_services_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
