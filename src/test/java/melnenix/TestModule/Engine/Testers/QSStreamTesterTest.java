/*
 * Runs the stream tester inside TesterRun. The tester puts a VideoView in the embedded layout and,
 * after authentication, gets the video's URL from the backend. The test then acts as the media
 * stack: it prepares a shadow MediaPlayer and feeds it info and buffering callbacks. One test
 * checks the URL, the lag count and the OK comment. The other checks that an unknown video id
 * fails initialisation with offline status.
 */
package melnenix.TestModule.Engine.Testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.widget.VideoView;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import testsupport.FrameworkRule;

/** The stream test: the video's URL from the backend (YouTube area), then the VideoView's player. */
@RunWith(RobolectricTestRunner.class)
public class QSStreamTesterTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        shadowOf(framework.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QSSystemMetricsManager.Companion.getInstance(framework.app);
        // Authenticating first lets the tester's backend query for the video URL succeed.
        framework.authenticate();
    }

    private static QSAction action(String videoId) {
        // The video id becomes the file name and quality 18 becomes the query parameter, giving
        // "files/2MB.mp4?quality=18".
        return new QSAction(31, QSActionType.stream, "", 60, 0, false,
                new QSExtraConfigurationYoutube((short) 18, false, false, false, videoId, true, 60_000));
    }

    @Test
    public void playsTheBackendsUrlAndEndsOkWhenBufferedCountingLags() throws Exception {
        TesterRun run = new TesterRun(action("2MB")).start();
        // The tester's VideoView is expected as the first child of the embedded layout.
        VideoView video = (VideoView) run.layout.getChildAt(0);
        ShadowVideoView shadowVideo = shadowOf(video);
        // A prepared listener on the VideoView shows the tester has set its URI and is waiting for
        // the player.
        TesterRun.await(() -> shadowVideo.getOnPreparedListener() != null);
        assertEquals(framework.measurement.baseUrl() + "files/2MB.mp4?quality=18", shadowVideo.getVideoURIString());

        // A player registered for the same URI stands in for the one the VideoView would open, and
        // it is handed to the tester's prepared listener.
        MediaPlayer player = TesterRun.player(shadowVideo.getVideoURIString());
        shadowVideo.getOnPreparedListener().onPrepared(player);
        // Waits until the tester reacts to preparation by starting playback.
        TesterRun.await(() -> shadowVideo.getCurrentVideoState() == ShadowVideoView.START);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // A buffering start after rendering has begun, followed by its end, is counted as the
        // single lag asserted below; the 20 ms sleep gives the stall a measurable length.
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        Thread.sleep(20);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        // The buffering listener is read from the player by reflection because the shadow offers
        // no way to fire it; reaching 100 percent produces the "Video END OF LOADING" event and
        // lets the run finish.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(player, 100);
        run.awaitFinish();

        assertEquals(QSTestStatus.ok, run.status);
        assertEquals(1, run.metrics.getLagCount());
        assertTrue(run.events.contains("Video END OF LOADING"));
        assertTrue(run.metrics.getTestComment(), run.metrics.getTestComment().startsWith("OK:Total Time "));
    }

    @Test
    public void anUnknownVideoFailsInitialisation() throws Exception {
        TesterRun run = new TesterRun(action("no-such-video")).start().awaitFinish();

        assertEquals(QSTestError.initialisationFailed, run.initialisationError);
        // A failed URL lookup ends as offline rather than failed, and the comment carries the
        // backend's status key.
        assertEquals(QSTestStatus.offline, run.status);
        assertTrue(run.metrics.getTestComment(), run.metrics.getTestComment().contains("youtube_query_status_not_200"));
    }
}
