/*
 * Checks the native YouTube player tester in a FragmentActivity host. The tester is built directly
 * rather than through buildTester. With no YouTube service on the device, the failed
 * initialisation reports SERVICE_MISSING. That code becomes both a traced event and the test
 * comment, and the run ends offline.
 */
package melnenix.TestModule.Engine.Testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.fragment.app.FragmentActivity;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.FrameworkRule;

/**
 * The YouTube Android Player test: its player fragment in the host's layout. The device has no
 * YouTube service (as the player API's stand-in reports), so the player never initialises.
 */
@RunWith(RobolectricTestRunner.class)
public class QSYoutubeTesterTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    @Test
    public void withoutTheYouTubeServiceInitialisationFails() throws Exception {
        shadowOf(framework.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QSSystemMetricsManager.Companion.getInstance(framework.app);
        // A FragmentActivity host is needed because the player is a fragment placed in the host's
        // layout.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QSAction action = new QSAction(62, QSActionType.youtube, "", 60, 0, false,
                new QSExtraConfigurationYoutube((short) 0, true, false, false, "abc", false, 60_000));
        // The three-argument constructor takes the tester as given, and the layout and activity
        // are still handed to it if it accepts them.
        TesterRun run = new TesterRun(host, action, new QSYoutubeTester(action, host)).start().awaitFinish();

        assertEquals(QSTestError.initialisationFailed, run.initialisationError);
        assertEquals(QSTestStatus.offline, run.status);
        // The events list is used as the assertion message so a failure shows what was traced.
        assertTrue(run.events.toString(), run.events.contains("SERVICE_MISSING"));
        assertEquals("SERVICE_MISSING", run.metrics.getTestComment());
    }
}
