/*
 * Runs the streaming tester through TesterRun against HLS playlists on the measurement server. A
 * playlist whose segments all load must end ok at the end of reading, checked with the server's
 * sent-bytes counter. A missing playlist must end offline with a source error and a 404 in the
 * comment.
 */
package melnenix.TestModule.Engine.Testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationStreaming;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.FrameworkRule;

/** The HLS test: the player loads the playlist and its segments from the measurement server. */
@RunWith(RobolectricTestRunner.class)
public class QSHLSStreamTesterTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        shadowOf(framework.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QSSystemMetricsManager.Companion.getInstance(framework.app);
    }

    /**
     * Streaming action 41 for the given server path, with every boolean of the extra configuration
     * set to false.
     */
    private QSAction action(String path) {
        return new QSAction(41, QSActionType.streaming, framework.measurement.baseUrl() + path, 60, 0, false,
                new QSExtraConfigurationStreaming(false, false, false, false, 60_000));
    }

    @Test
    public void loadsEverySegmentAndEndsOkAtTheEndOfReading() throws Exception {
        // The counter is read before the run, so the difference counts only this run's bytes.
        long before = framework.measurement.bytesSent.get();
        TesterRun run = new TesterRun(action("hls/3x1.m3u8")).start().awaitFinish();

        assertEquals(QSTestStatus.ok, run.status);
        // Exactly 3 × 32 × 1024 = 98 304 bytes must leave the server during the run, so any
        // repeated or partial download fails the check.
        assertEquals(3 * 32 * 1024, framework.measurement.bytesSent.get() - before);
        assertTrue(run.events.toString(), run.events.contains("Player RENDERING_START"));
        assertTrue(run.events.contains("Video END OF READING"));
        assertTrue(run.metrics.getNanoLaunchTime() > 0);
    }

    @Test
    public void aMissingPlaylistIsASourceError() throws Exception {
        TesterRun run = new TesterRun(action("hls/missing.m3u8")).start().awaitFinish();

        // A 404 on the playlist must end offline, with the source error logged and the status code
        // in the comment.
        assertEquals(QSTestStatus.offline, run.status);
        assertTrue(run.events.contains("PLAYER_ERROR_TYPE_SOURCE"));
        assertTrue(run.metrics.getTestComment(), run.metrics.getTestComment().contains("404"));
    }
}
