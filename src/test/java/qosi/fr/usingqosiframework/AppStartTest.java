/*
 * Robolectric tests of app start, each run under FrameworkRule, which supplies the application
 * (framework.app) and a backend whose received requests are listed in framework.backend.requests.
 * The first test follows the splash screen to the home screen and switches its tabs. The second
 * points the API at an unreachable address and checks that the splash screen stays and logs the
 * error. The third starts the test screen from a launch event and from the autolaunch preferences.
 * Only the second test plants the log tree; the After method removes it again.
 */
package qosi.fr.usingqosiframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import melnenix.QOSI;
import melnenix.Utils.MyUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import qosi.fr.usingqosiframework.barometer.HomeTabBarometerFragment;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.data.model.test.LaunchTestActivityEvent;
import qosi.fr.usingqosiframework.dialog.DisclaimerDialog;
import qosi.fr.usingqosiframework.history.list.HistoryTabHistoryFragment;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import qosi.fr.usingqosiframework.test.before.HomeTabTestFragment;
import testsupport.FrameworkRule;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
@Config(application = QosiApp.class)
public class AppStartTest {

    @Rule
    public FrameworkRule framework = new FrameworkRule();

    /**
     * The tree may log on a thread other than the one polling this list in FrameworkRule.await, so
     * a copy-on-write list lets both use it without locking.
     */
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final Timber.Tree logTree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logs.add(message);
        }
    };

    /**
     * Timber's planted trees are static, so without this the tree would keep collecting messages
     * during later tests in the same JVM.
     */
    @After
    public void uprootLogs() {
        Timber.uprootAll();
    }

    /**
     * Idling first runs the fragment transaction that a tab selection queues; otherwise the lookup
     * would still return the previous tab's fragment.
     */
    private Fragment shownTab(BottomHomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
    }

    @Test
    public void launchAuthenticatesLoadsScenariosAndOpensHomeWhoseTabsOpenTheirScreens() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        AppScreens.grantRequestedPermissions(splash);

        // Returns null after 20 s with no screen started; permission dialog intents are skipped,
        // so only a screen of the app counts.
        Intent next = AppScreens.awaitNextStartedActivity(splash, 20_000);
        assertNotNull("the splash screen opens the next screen", next);
        assertEquals(next.toString(), BottomHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The request log proves the scenarios were fetched from the backend before the home
        // screen was opened.
        assertTrue(framework.backend.requests.contains("GET scenarios"));

        // Building home from the splash screen's intent keeps any extras it carries.
        BottomHomeActivity home = Robolectric.buildActivity(BottomHomeActivity.class, next).setup().get();
        assertTrue(shownTab(home) instanceof HomeTabTestFragment);
        DialogFragment disclaimer = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(DisclaimerDialog.class.getCanonicalName());
        // The disclaimer lives in its own dialog window, so its buttons are found through that
        // window's decor view, not the activity's.
        AppScreens.acceptDisclaimer(disclaimer.getDialog().getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting dismisses the dialog, so after idling no fragment answers to its tag.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(DisclaimerDialog.class.getCanonicalName()));
        BottomNavigationView tabs = home.findViewById(R.id.id_home_bottom_navigation);
        tabs.setSelectedItemId(R.id.id_home_tab_history);
        assertTrue(shownTab(home) instanceof HistoryTabHistoryFragment);
        tabs.setSelectedItemId(R.id.id_home_tab_barometer);
        assertTrue(shownTab(home) instanceof HomeTabBarometerFragment);
        tabs.setSelectedItemId(R.id.id_home_tab_test);
        assertTrue(shownTab(home) instanceof HomeTabTestFragment);
    }

    @Test
    public void failedAuthenticationKeepsTheSplashScreenAndLogsTheError() {
        // Planted before the splash screen is built, so the first authentication message is
        // captured.
        Timber.plant(logTree);
        // nothing listens there: the backend can't be reached
        QOSI.setCustomApiBaseUrl("http://127.0.0.1:9/v1/");
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        AppScreens.grantRequestedPermissions(splash);

        // await fails the test with an AssertionError if no message with that prefix arrives
        // within 20 s.
        FrameworkRule.await(() -> logs.stream().anyMatch(m -> m.startsWith("authentication error :")), 20_000);
        // A short 500 ms wait is enough here: the error has already been logged, and no next
        // screen may follow it.
        assertNull(AppScreens.awaitNextStartedActivity(splash, 500));
        assertFalse(splash.isFinishing());
        // this splash screen only logs the error (the base one would toast error_server_unreachable)
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theTestTabsLaunchAndAnAutolaunchStartTheTestScreenWithTheChoice() {
        ActivityController<BottomHomeActivity> controller = Robolectric.buildActivity(BottomHomeActivity.class).setup();
        BottomHomeActivity home = controller.get();
        // The intent is read right after the post without idling the looper, so the home screen
        // must start the test screen while the event is delivered.
        EventBus.getDefault().post(new LaunchTestActivityEvent("extra_speed_test", null));
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals("qosi.fr.usingqosiframework.test.running.TestScenarioActivity", test.getComponent().getClassName());
        assertEquals("extra_speed_test", test.getStringExtra("param_scenario_type"));
        // The first home screen is taken down so that only the autolaunched one is alive for the
        // second half.
        controller.pause().stop().destroy();

        // Saved before the home screen is built, so it finds autolaunch on and the full test
        // chosen when it is created.
        MyUtils.savePreference(framework.app, "autolaunch", true);
        MyUtils.savePreference(framework.app, "test_type", "extra_full_test");
        BottomHomeActivity autolaunched = Robolectric.buildActivity(BottomHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the disclaimer was not accepted: it shows again
        assertNotNull(autolaunched.getSupportFragmentManager().findFragmentByTag(DisclaimerDialog.class.getCanonicalName()));
        // The test screen starts even though the disclaimer is still showing.
        Intent autoTest = shadowOf(autolaunched).getNextStartedActivity();
        assertNotNull(autoTest);
        assertEquals("extra_full_test", autoTest.getStringExtra("param_scenario_type"));
    }
}
