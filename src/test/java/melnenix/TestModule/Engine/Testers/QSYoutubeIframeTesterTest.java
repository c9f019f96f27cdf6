/*
 * Runs the iframe YouTube tester, whose WebView in the embedded layout is loaded with an HTML page
 * carrying the video id. The test plays the page's part by sending console messages to the
 * WebChromeClient the tester installed. The messages are "State: n", "video_quality:",
 * "current_time:", "Video END OF LOADING" and "onError : ", and the tester's results follow from
 * them. The tests check status, lag count, streaming quality, launch duration and the total time
 * in the comment.
 */
package melnenix.TestModule.Engine.Testers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestStatus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import testsupport.FrameworkRule;

/** The YouTube test: the youtube.html asset in a WebView, the page's player reporting by console messages. */
@RunWith(RobolectricTestRunner.class)
public class QSYoutubeIframeTesterTest {

    @Rule public FrameworkRule framework = new FrameworkRule();

    @Before
    public void setUp() throws Exception {
        shadowOf(framework.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QSSystemMetricsManager.Companion.getInstance(framework.app);
    }

    private static void page(WebChromeClient page, String message) {
        // Each message arrives as a LOG-level ConsoleMessage, the way a console.log call in the
        // page would.
        page.onConsoleMessage(new ConsoleMessage(message, "", 0, ConsoleMessage.MessageLevel.LOG));
    }

    private static TesterRun startsThePage() throws Exception {
        TesterRun run = new TesterRun(new QSAction(61, QSActionType.youtube, "", 60, 0, false,
                new QSExtraConfigurationYoutube((short) 0, true, false, false, "a b&c", false, 60_000))).start();
        WebView webView = (WebView) run.layout.getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        TesterRun.await(() -> shadow.getLastLoadData() != null);
        String page = shadow.getLastLoadData().data;
        // The id reaches the page form-encoded, with the space as '+' and '&' as "%26".
        assertTrue(page.contains("decodeURIComponent(\"a+b%26c\""));
        assertTrue(page.contains("width: 100%;"));
        // Robolectric's WebView does not run the page, so the page-start callback is invoked by
        // hand.
        shadow.getWebViewClient().onPageStarted(webView, "about:blank", null);
        return run;
    }

    @Test
    public void playsToTheEndCountingLagsAndLaunchDuration() throws Exception {
        TesterRun run = startsThePage();
        WebChromeClient page = shadowOf((WebView) run.layout.getChildAt(0)).getWebChromeClient();
        // Time is sampled after the -1 state and before "State: 1", so a total counted from the
        // launch cannot exceed readingMillis.
        page(page, "State: -1");
        long beforeLaunch = System.nanoTime();
        page(page, "State: 1");
        page(page, "video_quality:hd720");
        // State 3 followed 20 ms later by state 1 is one buffering stall, which makes the lag
        // count of 1.
        page(page, "State: 3");
        Thread.sleep(20);
        page(page, "State: 1");
        // The last reported playback time is what the comment ends with: "reading was 12.50".
        page(page, "current_time:12.50");
        page(page, "Video END OF LOADING");
        page(page, "State: 0");
        long readingMillis = (System.nanoTime() - beforeLaunch) / 1_000_000;
        run.awaitFinish();

        assertEquals(QSTestStatus.ok, run.status);
        assertEquals(1, run.metrics.getLagCount());
        assertEquals("hd720", ((QSYoutubeIframeTester) run.tester).getStreamingQuality());
        assertTrue(run.metrics.getLaunchDuration() >= 0);
        assertTrue(run.metrics.getTestComment(), run.metrics.getTestComment().endsWith("reading was 12.50"));
        // the total time runs from the launch of the video
        String total = run.metrics.getTestComment().replaceAll("OK:Total Time (\\d+)ms.*", "$1");
        assertTrue(run.metrics.getTestComment(), Long.parseLong(total) <= readingMillis);
        assertTrue(run.events.contains("video_quality:hd720"));
    }

    @Test
    public void aPlayerErrorFailsTheTest() throws Exception {
        TesterRun run = startsThePage();
        // A single player error is enough to end the run.
        page(shadowOf((WebView) run.layout.getChildAt(0)).getWebChromeClient(), "onError : 100");
        run.awaitFinish();

        assertEquals(QSTestStatus.offline, run.status);
        // The traced event repeats the "onError : " prefix in front of the page's own message.
        assertTrue(run.events.contains("onError : onError : 100"));
    }
}
