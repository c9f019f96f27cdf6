package qosi.fr.usingqosiframework.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import java.util.List;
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
import qosi.fr.usingqosiframework.AppScreens;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.dialog.TitleMessageTwoBtnDialog;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.running.TestScenarioActivity;
import qosi.fr.usingqosiframework.usage.UsageUtil;
import testsupport.FrameworkRule;

/**
 * The user's main path: the Test tab's choice and launch, the usage question, the run of the
 * scenario against the measurement stand-in, and the move to the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class TestPathTest {

    private static final String RESULT_SCREEN = "qosi.fr.usingqosiframework.test.result.TestResultActivity";

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        framework.grantPhoneState();
        framework.authenticate();
        framework.downloadScenarios();
    }

    /** Home → Test tab → speed choice → launch: the intent the test screen is opened with. */
    private Intent launchSpeedTestFromTheTestTab() {
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.id_test_scenario_speed).performClick();
        // ButterKnife takes one click per frame
        shadowOf(Looper.getMainLooper()).idle();
        View launch = home.findViewById(R.id.id_launch_test_btn);
        assertEquals(View.VISIBLE, launch.getVisibility());
        launch.performClick();
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(TestScenarioActivity.class.getName(), test.getComponent().getClassName());
        return test;
    }

    /** The test screen, its usage question answered with the given button (1..4). */
    private TestScenarioActivity startAndAnswerUsage(Intent intent, int usageButton) {
        TestScenarioActivity activity = Robolectric.buildActivity(TestScenarioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment usage = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UsageUtil.USAGE_DIALOG_TAG);
        assertNotNull("the usage question is asked before the test", usage);
        View sheet = usage.getView();
        List<String> texts = AppScreens.visibleTexts(sheet);
        assertTrue(texts.toString(), texts.containsAll(List.of("Indoor", "Outdoor", "Car", "Train", "I don't know")));
        int[] buttons = {R.id.test_bottom_sheet_1, R.id.test_bottom_sheet_2, R.id.test_bottom_sheet_3, R.id.test_bottom_sheet_4};
        sheet.findViewById(buttons[usageButton - 1]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static QSTest testOf(QSCycle cycle, QSActionType type) {
        for (QSTest test : cycle.getTests()) {
            if (test.getAction() == type) return test;
        }
        throw new AssertionError("no " + type + " test stored");
    }

    @Test
    public void speedTestChosenOnTheTestTabRunsWithLiveValuesAndOpensTheResultOfTheStoredCycle() {
        TestScenarioActivity activity = startAndAnswerUsage(launchSpeedTestFromTheTestTab(), 4);
        TextView average = activity.findViewById(R.id.id_average_mbps);
        TextView unit = activity.findViewById(R.id.id_average_bitrate_unit);
        FrameworkRule.awaitInRealTime(() -> average.getText().length() > 0, 30_000);
        assertTrue(unit.getText().toString(), unit.getText().length() > 0);

        Intent[] result = new Intent[1];
        FrameworkRule.awaitInRealTime(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null, 60_000);
        assertEquals(RESULT_SCREEN, result[0].getComponent().getClassName());
        // the result screen shows the last stored cycle: none is passed
        assertNull(result[0].getSerializableExtra("extra_qscycle_bundle"));
        assertTrue(activity.isFinishing());
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        assertEquals(LocationType.train, cycle.getUserLocationType());
        assertEquals(QSTestStatus.ok, testOf(cycle, QSActionType.download).getStatus());
        assertEquals(QSTestStatus.ok, testOf(cycle, QSActionType.uploadGenerated).getStatus());
    }

    @Test
    public void backDuringTheRunAsksAndYesStopsTheTestWithoutAResultScreen() {
        TestScenarioActivity activity = startAndAnswerUsage(launchSpeedTestFromTheTestTab(), 1);
        TextView average = activity.findViewById(R.id.id_average_mbps);
        FrameworkRule.awaitInRealTime(() -> average.getText().length() > 0, 30_000);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("back alone does not stop the test", activity.isFinishing());
        DialogFragment stop = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TitleMessageTwoBtnDialog) stop = (DialogFragment) f;
        }
        assertNotNull(stop);
        List<String> texts = AppScreens.visibleTexts(stop.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Stop the test?", "Yes", "No")));
        stop.getView().findViewById(R.id.id_dialogfrg_two_btn_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // the stopped runner goes no further: no result screen
        long end = System.currentTimeMillis() + 3000;
        FrameworkRule.awaitInRealTime(() -> System.currentTimeMillis() > end, 5000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(next), next == null || !RESULT_SCREEN.equals(next.getComponent().getClassName()));
    }

    @Test
    public void unreachableTestServerEndsTheRunWithFailedTestsAndStillOpensTheResultScreen() throws Exception {
        framework.measurement.close();
        TestScenarioActivity activity = startAndAnswerUsage(launchSpeedTestFromTheTestTab(), 2);

        Intent[] result = new Intent[1];
        FrameworkRule.awaitInRealTime(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null, 90_000);
        assertEquals(RESULT_SCREEN, result[0].getComponent().getClassName());
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        assertEquals(LocationType.outdoor, cycle.getUserLocationType());
        assertNotEquals(QSTestStatus.ok, testOf(cycle, QSActionType.download).getStatus());
    }
}
