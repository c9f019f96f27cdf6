/*
 * Runs a YouTube playback test in an Android WebView and reports launch time, lag and streaming
 * statistics. setEmbeddedLayout must run first: it creates the WebView and places it in the host
 * layout or in a fullscreen overlay. initialize then attaches the clients and resets the WebView.
 * doTest stores the completion handler, schedules the launch timeout and loads an HTML asset
 * formatted with the URL-encoded video id. From then on, console messages printed by the page
 * drive the shared fields (launched, lag counters, streamingState, testIsFinished), which the
 * timeout runnable and handleTimeout also read before ending the test.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSStreamTracable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Acts as a tester that needs a UI host (embedded WebView), exposes lag count and duration, and
 * exposes streaming state and quality to the surrounding test engine.
 */
public class QSYoutubeIframeTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable, QSStreamTracable {
    /**
     * Alias of this, used inside the anonymous WebView clients and runnables to reach this
     * instance's fields, including inherited ones such as nanoLaunchTime.
     */
    final QSYoutubeIframeTester that = this;
    static final String TAG = "QSYoutubeIframeTester";
    WebViewClient webViewClient; //tracks page start and load errors
    WebChromeClient webChromeClient; //tracks player states from console messages, used for lag calculation
    //->benchmarking tools
    protected Date onPageStartedDate = null; //needed for youtubeLaunchDuration
    protected Date onFirstPlayDate = null; //needed for youtubeLaunchDuration
    /**
     * Set on the first PLAYING state and copied into nanoLaunchTime, so later timings count from
     * the start of playback, not from doTest.
     */
    protected long onFirstPlayNano = 0;
    //->
    private ICompletionHandler testCompletionHandler;
    private Handler uiHandler;
    ViewGroup testLayout;
    private WebView mWebView;
    Activity host;
    ViewGroup parentView;
    ViewGroup hostRootView;
    ViewGroup fullScreenTestView;
    private int savedOrientation = Configuration.ORIENTATION_PORTRAIT;//needed to restore initial orientation after fullscreen mode
    private Context context;
    int actualCurrentTestProgress = 0;
    /**
     * Zero means no lag is open; otherwise it holds the System.nanoTime() at which the current
     * post-launch buffering began, and each place that closes a lag resets it to zero.
     */
    private long lagNanoStart = 0;
    /**
     * Set when an error ends the test so the launch timeout runnable does not report a second
     * result.
     */
    private boolean testIsFinished = false;
    private boolean timeoutWasReached = false;
    /**
     * Only handleTimeout sets this; the launch timeout runnable checks it before reporting.
     */
    private boolean _isCancelled = false;
    private String streamingState = null; //init -> playing <-> buffering, null once ended or failed
    private String streamingQuality = null;
    /**
     * Counts buffering events after the first play; lagDuration holds their summed length in
     * nanoseconds.
     */
    private int lagCount = 0;
    private long lagDuration = 0;
    /**
     * Becomes true on the first PLAYING state, which separates the initial launch from a resume
     * after buffering.
     */
    private boolean launched = false;
    /**
     * Both hold the text after the "video_buffering:" or "current_time:" prefix as sent by the
     * page, and are used only in the result comments.
     */
    private String currentBuffer = null;
    private String currentPlayed = null;
    private Runnable launchTimeoutRunnable;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the launch
     * timeout runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Evaluated after the superclass constructor has stored the action; for a nonzero timeout such
     * as 30000 it is 30000 * 1.0 / 30000 * 100 = 100.
     */
    int maxLoadingProgress = (int) (getAction().getTimeout() * 1.0f / getAction().getTimeout() * 100.0f);

    QSYoutubeIframeTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        // Set before the WebView check, so the state reads "init" even when initialization fails.
        streamingState = "init";
        // mWebView is only created by setEmbeddedLayout, so that call must come first.
        if (mWebView == null) {
            //set embedded layout before testing
            completionHandler.onError(QSTestError.notFound, "you must define an embedded layout for this test", null);
            return;
        }
        actualCurrentTestProgress = 0;
        //disallow user interaction with WebView
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //track only once to keep first time only
                if (that.onPageStartedDate == null) that.onPageStartedDate = new Date();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure to load the iframe API script ends the test; errors on any other
                // resource are ignored.
                if (request.getUrl().toString().contains("https://www.youtube.com/iframe_api") == false)
                    return;
                HashMap<String, Object> extra_info = new HashMap<>(3);
                // nanoLaunchTime and launchDate are inherited fields and are added only when they
                // have been set.
                if (that.nanoLaunchTime > 0) extra_info.put("nanoLaunchTime", that.nanoLaunchTime);
                if (that.launchDate != null) extra_info.put("launchDate", that.launchDate);
                extra_info.put("nanoEndTime", System.nanoTime());
                extra_info.put("time", System.currentTimeMillis());
                extra_info.put("calculationType", QSTimeCalculation.defaultTime);
                extra_info.put("status", QSTestStatus.failed);
                testIsFinished = true;
                // With no active connection the error is reported as notConnected with null
                // extras; otherwise the WebView error code is mapped and its description is
                // passed, or " - " when it has none.
                if (checkInternetConnection(QSYoutubeIframeTester.this.mWebView.getContext())) {
                    testCompletionHandler.onError(QSTestError.fromErrorCode(error.getErrorCode()),
                            error.getDescription() != null ? error.getDescription().toString() : " - ", extra_info);
                } else {
                    Log.d(TAG, "no internet detected");
                    testCompletionHandler.onError(QSTestError.notConnected,
                            "no internet detected",
                            null);
                }
            }

        };
        webChromeClient = new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                super.onConsoleMessage(consoleMessage);
                // The page writes "State: N" for player state N; -1 unstarted, 0 ended, 1 playing,
                // 2 paused, 3 buffering and 5 cued are traced, and only 0, 1 and 3 change
                // measurement state.
                if (consoleMessage.message().startsWith("State: -1")) {
                    eventListener.traceEvent("Video unstarted");
                } else if (consoleMessage.message().startsWith("State: 0")) {
                    // End of reading: the state becomes null and the WebView is hidden before the
                    // result is built.
                    streamingState = null;
                    eventListener.traceEvent("Video END OF READING");
                    that.mWebView.setVisibility(View.GONE);
                    //close a lag still running at the end of reading
                    if (lagNanoStart > 0) {
                        lagDuration += System.nanoTime() - lagNanoStart;
                        lagNanoStart = 0;
                    }
                    HashMap<String, Object> extra_info = new HashMap<>(3);
                    Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "  _nanoEndTime :" + that.nanoEndTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - that.nanoLaunchTime) + "  real elapsed =" + (that.nanoEndTime - that.nanoLaunchTime));
                    if (that.nanoLaunchTime > 0) extra_info.put("nanoLaunchTime", that.nanoLaunchTime);
                    if (that.launchDate != null) extra_info.put("launchDate", that.launchDate);
                    // nanoEndTime holds the value stored when the page sent "Video END OF
                    // LOADING".
                    extra_info.put("nanoEndTime", that.nanoEndTime);
                    extra_info.put("endTimeInMillis", System.currentTimeMillis());
                    extra_info.put("time", System.currentTimeMillis());
                    extra_info.put("status", QSTestStatus.ok);
                    extra_info.put("calculationType", QSTimeCalculation.defaultTime);
                    // Elapsed milliseconds are nanoseconds since nanoLaunchTime divided by
                    // 1,000,000; after a launch that start is the first play, so 12,500,000,000 ns
                    // gives "Total Time 12500ms".
                    setComment("OK:Total Time " + ((System.nanoTime() - that.nanoLaunchTime) / 1000000) + "ms - reading was " + currentPlayed);
                    testCompletionHandler.onSuccess(extra_info);
                } else if (consoleMessage.message().startsWith("State: 1")) {
                    streamingState = "playing";
                    eventListener.traceEvent("Video PLAYING");
                    // The first PLAYING state records the launch and replaces nanoLaunchTime with
                    // the first-play time.
                    if (!launched) {
                        that.onFirstPlayNano = System.nanoTime();
                        that.onFirstPlayDate = new Date();
                        that.nanoLaunchTime = that.onFirstPlayNano;
                        launched = true;
                    } else {
                        //a lag has ended: accumulate its duration for statistics
                        if (lagNanoStart > 0) {
                            lagDuration += System.nanoTime() - lagNanoStart;
                            Log.d(TAG, "LAG_END, lagDuration = " + lagDuration + "  count =" + lagCount);
                            lagNanoStart = 0;
                        }
                    }
                } else if (consoleMessage.message().startsWith("State: 2")) {
                    eventListener.traceEvent("Video PAUSED");
                } else if (consoleMessage.message().startsWith("State: 3")) {
                    eventListener.traceEvent("Video IS BUFFERING");
                    // Buffering before the first play is initial loading and is not counted as a
                    // lag.
                    if (launched) {
                        streamingState = "buffering";
                        lagCount++; //buffering after launch counts as one lag
                        lagNanoStart = System.nanoTime();
                    }
                } else if (consoleMessage.message().startsWith("State: 5")) {
                    eventListener.traceEvent("Video cued");
                } else if (consoleMessage.message().startsWith("video_buffering")) {
                    // Only the prefix is removed; the value stays a string, for example the text
                    // after "video_buffering:".
                    currentBuffer = consoleMessage.message().replace("video_buffering:", "");
                } else if (consoleMessage.message().startsWith("current_time")) {
                    currentPlayed = consoleMessage.message().replace("current_time:", "");
                } else if (consoleMessage.message().startsWith("Video END OF LOADING")) {
                    eventListener.traceEvent("Video END OF LOADING");
                    // Marks the end of loading; the stored time is later reported as nanoEndTime
                    // when reading ends.
                    that.nanoEndTime = System.nanoTime();
                }
                else if (consoleMessage.message().startsWith("onError")) {
                    // A player error from the page ends the test as failedDuringTest, with the
                    // full console message as the description.
                    streamingState = null;
                    testIsFinished = true;
                    //LOG it.
                    eventListener.traceEvent("onError : " + consoleMessage.message());
                    HashMap<String, Object> extra_info = new HashMap<>(3);
                    if (that.nanoLaunchTime > 0) extra_info.put("nanoLaunchTime", that.nanoLaunchTime);
                    if (that.launchDate != null) extra_info.put("launchDate", that.launchDate);
                    extra_info.put("nanoEndTime", System.nanoTime());
                    extra_info.put("time", System.currentTimeMillis());
                    extra_info.put("calculationType", QSTimeCalculation.defaultTime);
                    extra_info.put("status", QSTestStatus.failed);
                    testCompletionHandler.onError(QSTestError.failedDuringTest,
                            consoleMessage.message(),
                            extra_info);
                }
                // Checked outside the else-if chain; the quality text after the prefix is stored
                // and the whole message is traced.
                if(consoleMessage.message().startsWith("video_quality")){
                    streamingQuality = consoleMessage.message().replace("video_quality:","");
                    eventListener.traceEvent(consoleMessage.message());
                }
                // Returning true tells the WebView the message was handled.
                return true;
            }
        };

        // The clients must be attached before doTest loads the page, or no page or console events
        // would reach the test.
        this.mWebView.setWebViewClient(webViewClient);
        this.mWebView.setWebChromeClient(webChromeClient);
        // Clearing history, cache and SSL choices makes each run start without state from an
        // earlier load.
        this.mWebView.clearHistory();
        this.mWebView.clearSslPreferences();
        this.mWebView.clearAnimation();
        this.mWebView.removeAllViews();
        this.mWebView.destroyDrawingCache();
        this.mWebView.clearFocus();
        this.mWebView.clearCache(true);
        // JavaScript and DOM storage must be on for the iframe player page to run and post its
        // console messages.
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setDomStorageEnabled(true);
        this.mWebView.getSettings().setLoadWithOverviewMode(false);
        this.mWebView.getSettings().setAllowFileAccess(true);
        this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.mWebView.getSettings().setSupportMultipleWindows(true);
        this.mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The device user agent is stored once, globally, from the first WebView set up here.
        if (QOSI.getDeviceUserAgent() == null) {
            QOSI.setDeviceUserAgent(this.mWebView.getSettings().getUserAgentString());
        }
        // Clears web storage for every origin in the app process, not only for the player page.
        WebStorage.getInstance().deleteAllData();
        completionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        // The WebView callbacks report through this handler, so it must be set before the page is
        // loaded below.
        testCompletionHandler = completionHandler;
        //start launch timeout
        launchTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Reports only if the test was not cancelled by handleTimeout, not ended by an
                // error, and playback never started.
                if (!that._isCancelled && !testIsFinished && !launched) {
                    //didn't launch in time.
                    eventListener.traceEvent("Timeout : Video did not start in " + ((QSExtraConfigurationYoutube) that.getAction().getExtra()).getLaunchTimeout() / 1000f + "s");
                    HashMap<String, Object> extra_info = new HashMap<>(3);
                    Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - that.nanoLaunchTime));
                    if (that.nanoLaunchTime > 0) extra_info.put("nanoLaunchTime", that.nanoLaunchTime);
                    if (that.launchDate != null) extra_info.put("launchDate", that.launchDate);
                    extra_info.put("nanoEndTime", System.nanoTime());
                    extra_info.put("endTimeInMillis", System.currentTimeMillis());
                    extra_info.put("time", System.currentTimeMillis());
                    extra_info.put("status", QSTestStatus.timeout);
                    extra_info.put("calculationType", QSTimeCalculation.defaultTime);
                    setComment("Timeout : buffering was " + currentBuffer + "% - reading was " + currentPlayed);
                    // -> early timeout: completed as success but keeps a timeout status
                    testCompletionHandler.onSuccess(extra_info);
                    // <-
                    abort();
                } else {
                    Log.d(TAG, "launchTimeout was reached ==> isCancelled?" + that._isCancelled + " testIsFinished?" + testIsFinished + " launched?" + launched);
                }
            }
        };
        // The delay comes from the action's extra, which must be a QSExtraConfigurationYoutube or
        // the cast throws ClassCastException.
        handler.postDelayed(launchTimeoutRunnable, ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout());
        String data = readFromAsset();
        // The asset text is used as a format string with the encoded video id as its argument,
        // then loaded as UTF-8 HTML.
        this.mWebView.loadData(String.format(data, encodeVideoId(((QSExtraConfigurationYoutube) getAction().getExtra()).getVideoId())), "text/html; charset=utf-8", "UTF-8");
    }

    /**
     * A null id is returned as null; otherwise it is URL-encoded, so "a b" becomes "a+b". UTF-8 is
     * always supported, so the catch only rethrows the checked exception unchecked.
     */
    private static String encodeVideoId(String videoId) {
        if (videoId == null) return null;
        try {
            return URLEncoder.encode(videoId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds youtubeLaunchDuration in milliseconds from page start to first play, for example 3400 -
     * 1000 = 2400, and leaves it out if either date is missing.
     */
    @Override
    public void doAfterTest(QSTestStatus testGlobalStatus, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        HashMap<String, Object> extra_info = new HashMap<>(4);
        extra_info.put("status", testGlobalStatus);
        extra_info.put("calculationType", QSTimeCalculation.defaultTime);
        extra_info.put("metrics", metrics);
        if (that.onPageStartedDate != null && that.onFirstPlayDate != null)
            extra_info.put("youtubeLaunchDuration", that.onFirstPlayDate.getTime() - that.onPageStartedDate.getTime());
        completionHandler.onSuccess(extra_info);
    }

    /**
     * Closes an open lag so its time is counted, then destroys the WebView and cancels the launch
     * timeout. Endless mode reports status ok, otherwise timeout.
     */
    @Override
    public HashMap handleTimeout() {
        timeoutWasReached = true;
        this._isCancelled = true;
        if (lagNanoStart > 0) {
            lagDuration += System.nanoTime() - lagNanoStart;
            lagNanoStart = 0;
        }
        if (this.mWebView != null) this.mWebView.destroy();
        handler.removeCallbacks(launchTimeoutRunnable);
        HashMap<String, Object> extra_info = new HashMap<>(2);
        if (that.nanoLaunchTime > 0) extra_info.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null) extra_info.put("launchDate", that.launchDate);
        extra_info.put("status", this.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return extra_info;
    }

    /**
     * The layout's context must be an Activity, because of the cast below.
     */
    @Override
    public void setEmbeddedLayout(ViewGroup embeddedLayout) throws QSTestException {
        Context c = embeddedLayout.getContext();
        //->WebView setup
        mWebView = new WebView(c);
        uiHandler = new Handler(c.getMainLooper());
        this.testLayout = embeddedLayout;
        this.host = (Activity) testLayout.getContext();
        this.savedOrientation = this.host.getRequestedOrientation();
        // In fullscreen mode the WebView goes into a new FrameLayout sized to the display pixels
        // and added to the activity content view, instead of into the given layout.
        if (((QSExtraConfigurationYoutube) this.getAction().getExtra()).isFullscreen() == true) {
            // This is the parent of the content view's first child, so the content view must have
            // at least one child.
            hostRootView = (ViewGroup) ((ViewGroup) this.host.findViewById(android.R.id.content)).getChildAt(0).getParent();
            DisplayMetrics dispplayMetrics = c.getResources().getDisplayMetrics();
            int w = dispplayMetrics.widthPixels;
            int h = dispplayMetrics.heightPixels;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.setMargins(0, 0, 0, 0);
            fullScreenTestView = new FrameLayout(c);
            fullScreenTestView.setLayoutParams(lp);
            mWebView.setLayoutParams(lp);
            fullScreenTestView.addView(mWebView);
            hostRootView.addView(fullScreenTestView);
            this.testLayout = fullScreenTestView;
            // Gives the overlay an id derived from the embedded layout's id, not equal to it.
            this.testLayout.setId(embeddedLayout.getId() + 123456);
            this.parentView = fullScreenTestView;
            // Posted to the main looper so the overlay is raised above the other views and redrawn
            // on the UI thread after it was added.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });
        } else if (embeddedLayout instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mWebView.setLayoutParams(lp);
            embeddedLayout.addView(mWebView);
            this.parentView = embeddedLayout;
        } else if (embeddedLayout instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(lp);
            embeddedLayout.addView(mWebView);
            this.parentView = embeddedLayout;
        } else throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
    }

    @Override
    public void abort() {
        // Destroys the WebView when one exists and always removes the pending launch timeout.
        if (this.mWebView != null) this.mWebView.destroy();
        handler.removeCallbacks(launchTimeoutRunnable);
    }

    /**
     * Lag accessors hand the counters collected by the console callback to the engine, which may
     * also reset them through the setters.
     */
    @Override
    public int getLagCount() {
        return this.lagCount;
    }

    @Override
    public void setLagCount(int count) {
        this.lagCount = count;
    }

    @Override
    public void setLagDuration(long duration) {
        this.lagDuration = duration;
    }

    @Override
    public long getLagDuration() {
        return this.lagDuration;
    }

    @Override
    public String getStreamingState() {
        return streamingState;
    }

    @Override
    public void setStreamingState(String newState) {
        streamingState = newState;
    }

    @Override
    public String getStreamingQuality() {
        return streamingQuality;
    }

    @Override
    public void setStreamingQuality(String quality){
        this.streamingQuality = quality;
    }

    /**
     * Reads the "youtube.html" asset into a string using the platform default charset; on
     * IOException the stack trace is printed and the initial value is returned.
     */
    private String readFromAsset() {
        String data = "";
        InputStream input;
        try {
            input = mWebView.getContext().getAssets().open("youtube.html");
            // byte buffer into a string
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            data = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns false when the system provides no ConnectivityManager, and true only when an active
     * network exists, is available and is connected.
     */
    public boolean checkInternetConnection(Context context) {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connec == null)
            return false;  // If System has no NETWORKING
        boolean connected = ( (connec.getActiveNetworkInfo () != null) &&
                (connec.getActiveNetworkInfo ().isAvailable ()) &&
                (connec.getActiveNetworkInfo ().isConnected ()));
        return connected;
    }
}
