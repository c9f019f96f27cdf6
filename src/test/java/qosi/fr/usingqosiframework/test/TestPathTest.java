/*
 * Robolectric tests that drive the speed test from its launch to the result screen. Before each
 * test, the framework rule grants phone state, authenticates and downloads the scenarios. Tests
 * launch through the AppScreens helpers or through a splash autolaunch intent. They then poll in
 * real time with generous limits for the intent that is started, the cycle stored in history, and
 * the usage location type saved with it.
 */
package qosi.fr.usingqosiframework.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qosi.fr.usingqosiframework.AppScreens.launchSpeedTestFromTheTestTab;
import static qosi.fr.usingqosiframework.AppScreens.startAndAnswerUsage;
import static testsupport.FrameworkRule.testOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import java.util.List;
import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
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
import org.robolectric.shadows.ShadowPowerManager;
import qosi.fr.usingqosiframework.AppScreens;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.dialog.TitleMessageTwoBtnDialog;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;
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

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        framework.grantPhoneState();
        framework.authenticate();
        framework.downloadScenarios();
    }

    @Test
    public void speedTestChosenOnTheTestTabRunsWithLiveValuesAndOpensTheResultOfTheStoredCycle() {
        // Bottom sheet 4 is the usage answer, and the stored cycle later shows it as train.
        TestScenarioActivity activity = startAndAnswerUsage(launchSpeedTestFromTheTestTab(), R.id.test_bottom_sheet_4);
        TextView average = activity.findViewById(R.id.id_average_mbps);
        TextView unit = activity.findViewById(R.id.id_average_bitrate_unit);
        // A non-empty average figure shows that live values have reached the screen.
        FrameworkRule.awaitInRealTime(() -> average.getText().length() > 0, 30_000);
        assertTrue(unit.getText().toString(), unit.getText().length() > 0);

        // A one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // removes the intent, so the first non-null result must be captured.
        Intent[] result = new Intent[1];
        FrameworkRule.awaitInRealTime(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null, 60_000);
        assertEquals(TestResultActivity.class.getName(), result[0].getComponent().getClassName());
        // the result screen shows the last stored cycle: none is passed
        assertNull(result[0].getSerializableExtra("extra_qscycle_bundle"));
        assertTrue(activity.isFinishing());
        // The history count reaching 1 means the cycle has been stored, so getLastCycle() returns
        // this run.
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        assertEquals(LocationType.train, cycle.getUserLocationType());
        assertEquals(QSTestStatus.ok, testOf(cycle, QSActionType.download).getStatus());
        assertEquals(QSTestStatus.ok, testOf(cycle, QSActionType.uploadGenerated).getStatus());
    }

    @Test
    public void backDuringTheRunAsksAndYesStopsTheTestWithoutAResultScreen() {
        TestScenarioActivity activity = startAndAnswerUsage(launchSpeedTestFromTheTestTab(), R.id.test_bottom_sheet_1);
        TextView average = activity.findViewById(R.id.id_average_mbps);
        FrameworkRule.awaitInRealTime(() -> average.getText().length() > 0, 30_000);

        // Back shows a confirmation dialog instead of leaving the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("back alone does not stop the test", activity.isFinishing());
        DialogFragment stop = null;
        // The dialog is found by its type among the attached fragments, since no tag is used.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TitleMessageTwoBtnDialog) stop = (DialogFragment) f;
        }
        assertNotNull(stop);
        List<String> texts = AppScreens.visibleTexts(stop.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Stop the test?", "Yes", "No")));
        // The button with the _cancel_btn id is the one that stops the run here, as the finishing
        // check below shows.
        stop.getView().findViewById(R.id.id_dialogfrg_two_btn_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // the stopped runner goes no further: no result screen
        long end = System.currentTimeMillis() + 3000;
        FrameworkRule.awaitInRealTime(() -> System.currentTimeMillis() > end, 5000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Some other activity may have started. Only the result screen is ruled out.
        assertTrue(String.valueOf(next), next == null || !TestResultActivity.class.getName().equals(next.getComponent().getClassName()));
        // the stopped run lets the device sleep again
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void unreachableTestServerEndsTheRunWithFailedTestsAndStillOpensTheResultScreen() throws Exception {
        // The measurement server is closed before the launch, so the run's tests cannot reach it.
        framework.measurement.close();
        TestScenarioActivity activity = startAndAnswerUsage(launchSpeedTestFromTheTestTab(), R.id.test_bottom_sheet_2);

        Intent[] result = new Intent[1];
        // The limit is longer than the 60 s allowed for a passing run.
        FrameworkRule.awaitInRealTime(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null, 90_000);
        assertEquals(TestResultActivity.class.getName(), result[0].getComponent().getClassName());
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        QSCycle cycle = QSDataCollector.INSTANCE.getLastCycle();
        // Bottom sheet 2 stores outdoor, and the failed run is still stored with its usage.
        assertEquals(LocationType.outdoor, cycle.getUserLocationType());
        assertNotEquals(QSTestStatus.ok, testOf(cycle, QSActionType.download).getStatus());
    }

    /** Splash screen started with the autolaunch extras → home: the intent the test screen is opened with. */
    private Intent autolaunchedSpeedTest(String locationType) {
        // The splash screen gets the autolaunch flag, the speed test type and the location type as
        // extras.
        Intent launch = new Intent(framework.app, SplashscreenActivity.class).putExtra("autolaunch", true)
                .putExtra("test_type", "extra_speed_test").putExtra("location_type", locationType);
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, launch).setup().get();
        AppScreens.grantRequestedPermissions(splash);
        // The home activity is built from the intent that the splash screen starts once the
        // permissions are granted.
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class,
                AppScreens.awaitNextStartedActivity(splash, 20_000)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home screen opens the test screen by itself, and that intent is returned.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void awaitResultScreenAndStoredUsage(TestScenarioActivity activity, LocationType usage) {
        Intent[] result = new Intent[1];
        // This follows the same order as the speed test: first the result screen's intent, then
        // one stored cycle, then its usage.
        FrameworkRule.awaitInRealTime(() -> (result[0] = shadowOf(activity).getNextStartedActivity()) != null, 60_000);
        assertEquals(TestResultActivity.class.getName(), result[0].getComponent().getClassName());
        FrameworkRule.awaitInRealTime(() -> QOSI.getHistoryDatabaseSize() == 1, 10_000);
        assertEquals(usage, QSDataCollector.INSTANCE.getLastCycle().getUserLocationType());
    }

    @Test
    public void anAutolaunchWithALocationTypeRunsItsTestWithoutAskingTheUsage() {
        // With "CAR" as the location type, the run starts without the usage dialog, and the cycle
        // is stored with car.
        TestScenarioActivity activity = Robolectric.buildActivity(TestScenarioActivity.class,
                autolaunchedSpeedTest("CAR")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(UsageUtil.USAGE_DIALOG_TAG));
        awaitResultScreenAndStoredUsage(activity, LocationType.car);
    }

    @Test
    public void anAutolaunchWhoseLocationTypeNamesNoUsageAsksItAndRunsOnceAnswered() {
        // With "outdoor", the run is started through the usage answer of bottom sheet 2, and the
        // stored usage is outdoor.
        awaitResultScreenAndStoredUsage(startAndAnswerUsage(autolaunchedSpeedTest("outdoor"), R.id.test_bottom_sheet_2),
                LocationType.outdoor);
    }
}
