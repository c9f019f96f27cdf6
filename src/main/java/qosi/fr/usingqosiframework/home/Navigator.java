package qosi.fr.usingqosiframework.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import qosi.fr.usingqosiframework.base.BaseNavigator;
import qosi.fr.usingqosiframework.monitoring.start.MonitoringStartFragment;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;
import qosi.fr.usingqosiframework.test.running.TestScenarioActivity;
import qosi.fr.usingqosiframework.util.FragmentUtil;

/**
 * The app's moves between screens (hides BaseNavigator's empty stubs).
 */
public class Navigator extends BaseNavigator {

    /**
     * Opens the home screen and closes the splash screen. The splash calls it on each scenario
     * emission: a splash already finishing does not open a second home.
     */
    public static void startSplashToHome(Context context) {
        // From an activity, the splash is replaced. Any other context needs a new task to start an
        // activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;
            // Home is started before the splash finishes.
            activity.startActivity(new Intent(activity, BottomHomeActivity.class));
            activity.finish();
        } else {
            context.startActivity(new Intent(context, BottomHomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /** Shows the monitoring start screen in the home screen's content (the monitoring tab). */
    public static void displayMonitoringStartFragment(FragmentActivity activity) {
        FragmentUtil.replaceNavFragment(activity.getSupportFragmentManager(), new MonitoringStartFragment(),
                "MonitoringStartFragment");
    }

    /**
     * Opens the test screen with the test tab's choice (param_scenario_type,
     * param_drive_scenario_type, param_drive_test).
     */
    public static void startTestProcess(AppCompatActivity activity, Bundle bundle) {
        Intent intent = new Intent(activity, TestScenarioActivity.class);
        // A null bundle opens the screen without extras.
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens the result screen: of the cycle in the bundle (extra_qscycle_bundle, from the history),
     * or of the last cycle (null bundle, from the test screen, which closes).
     */
    public static void startResultProcess(AppCompatActivity activity, Bundle bundle) {
        Intent intent = new Intent(activity, TestResultActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivity(intent);
        // Only the test screen's call closes the caller; the history stays below the result
        // screen.
        if (bundle == null) activity.finish();
    }
}
