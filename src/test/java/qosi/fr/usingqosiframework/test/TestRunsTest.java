/*
 * Robolectric tests that run the full test and the drive test from the Test tab to the result
 * screen, after the same permission, authentication and scenario setup. A nested Canvas subclass
 * records what custom views draw, so the timeline's labels and the graph's lines can be read
 * without pixels. The full test polls in real time: it loads embedded web pages and takes one
 * snapshot of the screen during the download. The drive test picks the count, interval and type of
 * its cycles, checks the countdown between cycles, and skips ahead to the second cycle.
 */
package qosi.fr.usingqosiframework.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qosi.fr.usingqosiframework.AppScreens.click;
import static qosi.fr.usingqosiframework.AppScreens.startAndAnswerUsage;
import static testsupport.FrameworkRule.testOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.QOSI;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import qosi.fr.qosiui.Test.View.QSBitrateView;
import qosi.fr.qosiui.Test.View.QSRadialBitrateView;
import qosi.fr.qosiui.Test.View.QSScenarioTimelineView;
import qosi.fr.usingqosiframework.AppScreens;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.data.model.test.DriveTestOptions;
import qosi.fr.usingqosiframework.dialog.NumberPickerDialog;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;
import qosi.fr.usingqosiframework.test.running.TestScenarioActivity;
import testsupport.FrameworkRule;

/** The full and drive tests launched from the Test tab, run to their end against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class TestRunsTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        framework.grantPhoneState();
        framework.authenticate();
        framework.downloadScenarios();
    }

    /** What a view draws: its texts, and the number of lines. */
    private static final class Drawn extends Canvas {
        final List<String> texts = new ArrayList<>();
        int lines;

        Drawn(View view) {
            // A view that has not been laid out has zero width, so it is first measured and laid
            // out at exactly 480 × 200 pixels to give it something to draw.
            if (view.getWidth() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 480, 200);
            }
            // Only drawText and drawLine are recorded. Every other drawing call goes to Canvas
            // unchanged.
            view.draw(this);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Texts are kept in drawing order, which is the order in which the checks below expect
            // the timeline's labels.
            texts.add(text);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Only drawLine calls are counted. Lines drawn through drawLines or paths are not.
            lines++;
        }
    }

    @Test
    public void fullTestFromTheTestTabRunsEveryActionLiveAndHandsItsStoredCycleToTheResultScreen() {
        // a server of limited bitrate: the download lasts several updates of the screen
        framework.measurement.filePauseMillis = 25;
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The full scenario is selected before the launch button, and the started intent names it
        // as extra_full_test.
        click(home.findViewById(R.id.id_test_scenario_full));
        click(home.findViewById(R.id.id_launch_test_btn));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("extra_full_test", intent.getStringExtra("param_scenario_type"));
        // Bottom sheet 3 is the usage answer, stored later as car.
        TestScenarioActivity activity = startAndAnswerUsage(intent, R.id.test_bottom_sheet_3);

        QSRadialBitrateView gauge = activity.findViewById(R.id.id_bitrate_gauge_view);
        QSBitrateView graph = activity.findViewById(R.id.instant_bitrate);
        QSScenarioTimelineView timeline = activity.findViewById(R.id.id_timelineview);
        TextView current = activity.findViewById(R.id.id_current_mbps);
        TextView average = activity.findViewById(R.id.id_average_mbps);
        TextView unit = activity.findViewById(R.id.id_average_bitrate_unit);
        ViewGroup embedded = activity.findViewById(R.id.embedded_layout_for_test);
        List<String> duringDownload = new ArrayList<>();
        Intent[] result = new Intent[1];
        // Each poll loads any web pages in the embedded layout, using the set declared below that
        // is shared across polls. It takes the download snapshot at most once, and stops when the
        // result screen's intent appears. The snapshot needs the gauge visible with a positive
        // bitrate, at least one drawn graph line, and a current figure such as "12.34 Mbps",
        // matched regardless of case.
        FrameworkRule.awaitInRealTime(() -> {
            AppScreens.loadWebPages(embedded, loadedWebViews);
            // the gauge, the figures and the graph while bytes come in
            if (duringDownload.isEmpty() && gauge.getVisibility() == View.VISIBLE && gauge.getBitrate() > 0
                    && new Drawn(graph).lines > 0 && current.getText().toString().matches("(?i)\\d+\\.\\d\\d mbps")) {
                // The timeline's texts are followed by the average with its unit, giving the three
                // entries checked below.
                duringDownload.addAll(new Drawn(timeline).texts);
                duringDownload.add(average.getText() + " " + unit.getText());
            }
            return (result[0] = shadowOf(activity).getNextStartedActivity()) != null;
        }, 60_000);
        // the timeline shows the latency's result and the running download
        assertEquals(3, duringDownload.size());
        assertTrue(duringDownload.toString(), duringDownload.get(0).matches("\\d+ms"));
        assertEquals("Download", duringDownload.get(1));
        assertTrue(duringDownload.toString(), duringDownload.get(2).matches("\\d+\\.\\d\\d Mbps"));

        // the end: the result screen of the last stored cycle
        assertEquals(TestResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertNull(result[0].getSerializableExtra("extra_qscycle_bundle"));
        assertTrue(activity.isFinishing());
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 20_000);
        // one result label a step, in the scenario's order
        List<String> labels = new Drawn(timeline).texts;
        String bitrate = "\\d+\\.\\d\\d Mbps";
        // The pattern expects eight labels, one for each step, matched in the scenario's order.
        String[] expected = {"\\d+ms", bitrate, bitrate, "\\d+\\.\\d\\ds", "-", "-", "timeout", bitrate};
        assertEquals(labels.toString(), expected.length, labels.size());
        for (int i = 0; i < expected.length; i++) {
            assertTrue(labels.toString(), labels.get(i).matches(expected[i]));
        }
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        assertEquals(LocationType.car, cycle.getUserLocationType());
        // one test a traced action (the wait is not traced), each measured
        assertEquals(7, cycle.getTests().size());
        for (QSTest test : cycle.getTests()) {
            assertEquals(String.valueOf(test.getAction()), QSTestStatus.ok, test.getStatus());
        }
    }

    /**
     * Web views are collected here across the polls of the full test's waiting loop.
     */
    private final Set<WebView> loadedWebViews = new HashSet<>();

    @Test
    public void driveTestRunsTheCountOfCyclesPickedOnTheTestTabAndThenOpensTheResultScreen() {
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(home.findViewById(R.id.id_test_scenario_drive));
        // Choosing the drive test reveals its options and hides the launch button, so the launch
        // goes through id_launch_test_bg instead.
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_drive_options_group).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.id_launch_test_btn).getVisibility());
        TextView count = home.findViewById(R.id.id_rel_count_number);
        TextView interval = home.findViewById(R.id.id_rel_interval_number);
        // The cycle count starts at 2, which the intent later carries unchanged.
        assertEquals("2", count.getText().toString());
        // one minute between the cycles
        click(home.findViewById(R.id.id_test_interval_btn_remove));
        // The interval is shown in minutes. The 1 shown here travels as 60 in the options, in
        // seconds.
        assertEquals("1", interval.getText().toString());
        // the speed test at each cycle, picked in the number picker
        click(home.findViewById(R.id.id_test_type_tv));
        // The type picker is a dialog fragment found by its class's canonical name. Value 2 is the
        // entry shown as "Speed test".
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(NumberPickerDialog.class.getCanonicalName());
        ((NumberPicker) picker.getView().findViewById(R.id.id_dialogfrg_numberpicker_np)).setValue(2);
        click(picker.getView().findViewById(R.id.id_dialogfrg_numberpicker_valid_btn));
        assertEquals("Speed test", ((TextView) home.findViewById(R.id.id_test_type_tv)).getText().toString());
        click(home.findViewById(R.id.id_launch_test_bg));

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("extra_drive_test", intent.getStringExtra("param_scenario_type"));
        assertEquals("extra_speed_test", intent.getStringExtra("param_drive_scenario_type"));
        // The drive options travel as one serializable extra, beside the scenario type and the
        // drive scenario type.
        DriveTestOptions options = (DriveTestOptions) intent.getSerializableExtra("param_drive_test");
        assertEquals(2, options.getmTestCount());
        assertEquals(60, options.getmTestInterval());
        // Bottom sheet 1 is the usage answer, stored later as indoor.
        TestScenarioActivity activity = startAndAnswerUsage(intent, R.id.test_bottom_sheet_1);

        // between the cycles: the first one is stored, the screen counts down to the next one
        TextView wait = activity.findViewById(R.id.id_wait_between_test_tv);
        // The wait text appears once the first cycle ends, and that cycle is stored by then.
        FrameworkRule.awaitInRealTime(() -> wait.getVisibility() == View.VISIBLE, 60_000);
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        // The pattern accepts only countdown readings of 00:00.xx or 00:01.xx.
        assertTrue(wait.getText().toString(), wait.getText().toString().matches("00:0[01]\\.\\d\\d"));
        assertEquals("Waiting", ((TextView) activity.findViewById(R.id.id_current_mbps)).getText().toString());
        // No result screen is started while cycles remain.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The clock skips ahead by the 60,000 ms interval picked above, so the second cycle can
        // start.
        FrameworkRule.skipAhead(60_000);
        Intent[] result = new Intent[1];
        FrameworkRule.awaitInRealTime(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null, 60_000);
        assertEquals(TestResultActivity.class.getName(), result[0].getComponent().getClassName());
        // Two stored cycles means both picked cycles ran before the result screen.
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 2, 10_000);
        QSCycle last = QSDataCollector.INSTANCE.getLastCycle();
        assertEquals(LocationType.indoor, last.getUserLocationType());
        assertEquals(QSTestStatus.ok, testOf(last, QSActionType.download).getStatus());
    }
}
