/*
 * Runs the audio-live and TV-live testers through TesterRun against the measurement server and
 * drives the VideoView's shadow by hand. Once the prepared listener is set, the test checks the
 * URI the lookup produced and hands the view a player. It then reports rendering start and
 * buffering up to 100 percent, and waits for the run to end ok. Both action types share one helper
 * and differ only in action type and extra configuration. A lookup address the server does not
 * have must fail initialisation, with status offline and a comment mentioning 404.
 */
package melnenix.TestModule.Engine.Testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.widget.VideoView;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationAudioLive;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTvLive;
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

/**
 * Audio live and TV live: the stream's URL from the live-stream lookup (the action's resource is the
 * lookup's full address, here on the measurement server), then the VideoView's player until the
 * stream is buffered.
 */
@RunWith(RobolectricTestRunner.class)
public class QSAudioLiveTesterTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        // Each tester runs with the phone-state permission and a system-metrics instance already
        // created for the application.
        shadowOf(framework.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QSSystemMetricsManager.Companion.getInstance(framework.app);
    }

    private void playsTheLookedUpStreamUntilBuffered(QSAction action) throws Exception {
        TesterRun run = new TesterRun(action).start();
        // The tester's VideoView is expected as the first child of its layout.
        ShadowVideoView video = shadowOf((VideoView) run.layout.getChildAt(0));
        // Waiting for the prepared listener gives the tester time to finish the lookup and set the
        // view's URI before it is checked.
        TesterRun.await(() -> video.getOnPreparedListener() != null);
        // The action's resource is live/256KB.mp3, but the view must play files/256KB.mp3, the
        // address the lookup returned.
        assertEquals(framework.measurement.baseUrl() + "files/256KB.mp3", video.getVideoURIString());

        MediaPlayer player = TesterRun.player(video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(player);
        // After onPrepared the tester must start playback; reaching START confirms it before the
        // info and buffering events are fed.
        TesterRun.await(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        shadowOf(player).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The tester's buffering listener is read by reflection from the player's private field,
        // where the player stored the registration.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        // Buffering at 40 and then 100 percent; the run must finish after 100 and log "Video END
        // OF LOADING".
        buffering.onBufferingUpdate(player, 40);
        buffering.onBufferingUpdate(player, 100);
        run.awaitFinish();

        assertEquals(QSTestStatus.ok, run.status);
        assertTrue(run.events.contains("Video END OF LOADING"));
        assertTrue(run.metrics.getElapsedTime() >= 0);
    }

    @Test
    public void audioLivePlaysTheLookedUpStreamUntilBuffered() throws Exception {
        playsTheLookedUpStreamUntilBuffered(new QSAction(51, QSActionType.audioLive,
                framework.measurement.baseUrl() + "live/256KB.mp3", 60, 0, false, new QSExtraConfigurationAudioLive(false)));
    }

    @Test
    public void tvLivePlaysTheLookedUpStreamUntilBuffered() throws Exception {
        playsTheLookedUpStreamUntilBuffered(new QSAction(52, QSActionType.tvLive,
                framework.measurement.baseUrl() + "live/256KB.mp3", 60, 0, false, new QSExtraConfigurationTvLive(false, false)));
    }

    @Test
    public void aLookupErrorFailsInitialisation() throws Exception {
        // no-such-lookup is not served, so the lookup answers 404 and initialisation fails.
        TesterRun run = new TesterRun(new QSAction(53, QSActionType.audioLive,
                framework.measurement.baseUrl() + "no-such-lookup", 60, 0, false, new QSExtraConfigurationAudioLive(false)))
                .start().awaitFinish();

        assertEquals(QSTestError.initialisationFailed, run.initialisationError);
        assertEquals(QSTestStatus.offline, run.status);
        assertTrue(run.metrics.getTestComment(), run.metrics.getTestComment().contains("404"));
    }
}
