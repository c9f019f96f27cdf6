/*
 * Drives a YouTube playback test inside an Android activity and measures launch time, buffering
 * stalls and how much of the video played. The caller must call three methods in order. First
 * setEmbeddedLayout picks or builds a container and attaches a YoutubeTesterFragment to it. Then
 * initialize posts player setup to the main looper, and the result arrives through
 * onInitializationSuccess or onInitializationFailure. Then doTest arms a launch timeout and loads
 * the video. Player callbacks share the launched, testIsFinished and _isCancelled flags and the
 * lag counters, and send a map with status and timing keys to the test completion handler.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.StreamingUtils.QueryYouTube;
import melnenix.Utils.YoutubeTesterFragment;

public class QSYoutubeTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable, YouTubePlayer.OnInitializedListener {

    static final String TAG = "QSYoutubeTester";
    /**
     * Alias for the outer instance, used inside the anonymous listeners and runnables to reach the
     * timing fields nanoLaunchTime, launchDate and nanoEndTime, which are not declared in this
     * class and so come from the superclass.
     */
    final QSYoutubeTester that = this;
    YoutubeTesterFragment youtubePlayerFragment;
    YouTubePlayer initializedPlayer;
    View youtubePlayerRootView;
    YouTubeInitializationResult youTubeInitializationResult;
    Activity host;
    boolean isApi17OrMore = Build.VERSION.SDK_INT >= 17;
    boolean earlyBuffering = false;
    Request request;
    OkHttpClient client;
    ViewGroup fullScreenTestView;
    ViewGroup hostRootView;
    ViewGroup testLayout;
    protected QueryYouTube mQueryYouTubeTask;
    String uriFromYoutubeId;
    private Context context;
    /**
     * handler uses the looper of the thread that built the tester and runs the launch timeout;
     * uiHandler always uses the main looper and is used for view changes.
     */
    private Handler handler, uiHandler;
    private Runnable launchTimeoutRunnable;
    private ICompletionHandler testInitialisationCompletionHandler;

    /**
     * System.nanoTime() at which the current buffering stall began, or 0 when no stall is open.
     */
    private long lagNanoStart = 0;
    private boolean stopStreamingWhenBuffered = false;
    private boolean firstTime = true;
    private int lagCount = 0;
    /**
     * Total stall time in nanoseconds, added to each time a stall closes in onBuffering or
     * handleTimeout.
     */
    private long lagDuration = 0;
    /**
     * test variables
     */
    private long _nanostartTime = 0;
    private boolean _isCancelled = false;
    private boolean testIsFinished = false;
    //if Ad is played, it will abort loading
    private boolean isNotAd = false;
    boolean loadingFinished = false;
    boolean isPlaying = false;
    private boolean loading = false;
    private boolean launched = false;
    //keeping track of partial
    float currentBuffer = 0;
    private ICompletionHandler testCompletionHandler;
    /**
     * Orientation found on the host in setEmbeddedLayout; abort puts it back.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * The action's extra must be a QSExtraConfigurationYoutube, otherwise the cast throws; the
     * same cast is repeated wherever the extra is read.
     */
    QSYoutubeTester(QSAction action, Context context1) {
        super(action);
        context = context1;
        stopStreamingWhenBuffered =
                ((QSExtraConfigurationYoutube) action.getExtra()).isFinishOnBuffered();
        handler = new Handler();
        uiHandler = new Handler(context1.getMainLooper());
    }

    /**
     * Needs setEmbeddedLayout to have created the fragment first; otherwise it reports notFound at
     * once. On success the handler is only stored here and is completed later by one of the player
     * initialization callbacks.
     */
    @Override
    public void initialize(ICompletionHandler iCompletionHandler)
    {
        youtubePlayerRootView = youtubePlayerFragment != null ? youtubePlayerFragment.getRootView() : null;
        if (youtubePlayerRootView == null) {
            iCompletionHandler.onError(QSTestError.notFound,
                    "you must define an embedded layout for this test", null);
            return;
        }

        this.testInitialisationCompletionHandler = iCompletionHandler;

        // The view changes and the fragment initialization run on the main thread, so initialize
        // may be called from any thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                youtubePlayerRootView.setVisibility(View.VISIBLE);
                youtubePlayerRootView.setKeepScreenOn(true);
                initializeYouTubeApiPlayer();
            }
        });
    }
    /**
     * Needs a successful onInitializationSuccess before it runs, because it calls loadVideo on
     * initializedPlayer; after that the outcome arrives through the player listeners or the
     * timeout runnable.
     */
    @Override
    public void doTest(ICompletionHandler iCompletionHandler) throws QSTestException
    {
        testCompletionHandler = iCompletionHandler;

        //Test timeout
        launchTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Acts only if playback never reached onPlaying and no error, end, abort or
                // timeout has already settled the test; otherwise it only logs.
                if (!_isCancelled && !testIsFinished && !launched){

                    // getLaunchTimeout is in milliseconds, since it is the postDelayed delay; for
                    // example 15000 is traced as "15.0s".
                    eventListener.traceEvent("Timeout : Video did not start in " + ((QSExtraConfigurationYoutube)getAction().getExtra()).getLaunchTimeout()/1000.0f + "s");
                    HashMap map = new HashMap(3);
                    Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - that.nanoLaunchTime ));
                    // Launch keys are added only when a value is present, so a consumer must
                    // handle their absence.
                    if (that.nanoLaunchTime > 0) {
                        map.put("nanoLaunchTime", that.nanoLaunchTime);
                    }
                    if (that.launchDate != null) {
                        map.put("launchDate", that.launchDate );
                    }
                    map.put("nanoEndTime", System.nanoTime());
                    map.put("endTimeInMillis", System.currentTimeMillis());
                    map.put("time", System.currentTimeMillis());
                    map.put("status", QSTestStatus.timeout);
                    map.put("calculationType", QSTimeCalculation.defaultTime);
                    // A launch timeout is sent through onSuccess with status timeout, not through
                    // onError, and abort then releases the player and removes the overlay.
                    testCompletionHandler.onSuccess(map);
                    abort();
                }
                else
                {
                    Log.d(TAG, "launchTimeout was reached ==> isCancelled?" + _isCancelled + " testIsFinished?" + testIsFinished + " launched?" + launched);
                }
            }
        };

        // Armed before loadVideo, so the delay also counts the time the player takes to load.
        handler.postDelayed(launchTimeoutRunnable,
                ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout());

        //put focus on main view to avoid stopping on touch
        youtubePlayerRootView.requestFocus();
        initializedPlayer.loadVideo(((QSExtraConfigurationYoutube) getAction().getExtra()).getVideoId());

    }

    /**
     * Always switches the host to portrait, not to savedOrientation, and completes at once with a
     * null result.
     */
    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics testMetrics, ICompletionHandler iCompletionHandler) {
        if (host != null)
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {

        // Releases the player before the lag total is closed and the view hidden.
        releaseYouTubeApiPlayer();
        // Closes a stall still open at timeout; for example a stall begun 2 s earlier adds
        // 2,000,000,000 ns to lagDuration.
        if (lagNanoStart > 0) {
            lagDuration = lagDuration + (System.nanoTime() - lagNanoStart);
            lagNanoStart = 0;
        }
        if (youtubePlayerRootView != null)
            youtubePlayerRootView.setVisibility(View.GONE);
        // Setting _isCancelled makes an already queued timeout runnable a no-op, and
        // removeCallbacks drops one that is still pending.
        this._isCancelled = true;
        handler.removeCallbacks(launchTimeoutRunnable);
        
        HashMap map = new HashMap(2);
        if (that.nanoLaunchTime > 0) {
            map.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if (that.launchDate != null) {
            map.put("launchDate", that.launchDate);
        }
        // In endless mode, running until the timeout counts as ok; otherwise the status is
        // timeout.
        map.put("status", this.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return map;
    }

    @Override
    public void abort() {
        // Puts back the orientation saved in setEmbeddedLayout.
        if (host != null)
            host.setRequestedOrientation(savedOrientation);
        // Both views are set only in fullscreen mode, so the overlay is removed only then.
        if (hostRootView != null && fullScreenTestView !=null)
            hostRootView.removeView(fullScreenTestView);

        _isCancelled = true;
        releaseYouTubeApiPlayer();
        if (youtubePlayerRootView != null)
            youtubePlayerRootView.setVisibility(View.GONE);
        handler.removeCallbacks(launchTimeoutRunnable);
    }

    /**
     * Setting youtube view container
     * @param relativeLayout
     * @throws QSTestException
     */
    @Override
    public void setEmbeddedLayout(ViewGroup relativeLayout) throws QSTestException {

        // A null argument also fails both instanceof checks and is rejected with wrongView.
        if (!(relativeLayout instanceof RelativeLayout || relativeLayout instanceof LinearLayout)) {
            throw new QSTestException(QSTestError.wrongView,
                    "embedded layout should be instance of Relative layout or Linear layout");
        } else {
            testLayout = relativeLayout;
        }

        Context context = testLayout.getContext();
        // The layout's context must be an Activity, or this cast throws.
        host = (Activity) context;
        // Saved before this method changes the orientation, so abort restores the caller's
        // setting.
        savedOrientation = host.getRequestedOrientation();

        //if fullscreen, create a fullscreen view
        if (((QSExtraConfigurationYoutube)getAction().getExtra()).isFullscreen()) {

            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
            // Needs the content view to already have a child; hostRootView ends up as the parent
            // of that child, which is the content container.
            ViewGroup baseContainer = (ViewGroup) host.findViewById(android.R.id.content);
            View rootView = baseContainer.getChildAt(0);
            hostRootView = (ViewGroup) rootView.getParent();
            //fullscreen
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(layoutParams);
            // Added last and sized to match its parent, so the overlay covers the activity's own
            // content.
            hostRootView.addView(fullScreenTestView);

            testLayout = fullScreenTestView;
            // The overlay needs an id for the fragment transaction; it is the embedded layout's id
            // plus 123456, so a layout without an id (View.NO_ID, -1) gives 123455.
            testLayout.setId(relativeLayout.getId() + 123456);
            // Posted so the overlay is raised and redrawn on the main thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });
        } else {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            testLayout = relativeLayout;
        }

        // For any other host the fragment stays null, and initialize then fails with notFound.
        if (host instanceof FragmentActivity) {
            youtubePlayerFragment = YoutubeTesterFragment.newInstance();

            if (((QSExtraConfigurationYoutube) getAction().getExtra()).isFullscreen()) {
                youtubePlayerFragment.setRootView(fullScreenTestView);
                FragmentTransaction transaction =
                        ((FragmentActivity) host).getSupportFragmentManager().beginTransaction();
                transaction.replace(fullScreenTestView.getId(), youtubePlayerFragment);
                // Commits even after the activity has saved its state; the transaction runs
                // asynchronously.
                transaction.commitAllowingStateLoss();
                // This sets the window's root view, but initialize later replaces it with the
                // fragment's own root view.
                youtubePlayerRootView = fullScreenTestView.getRootView();

            } else {
                youtubePlayerFragment.setRootView(testLayout);
                FragmentTransaction transaction =
                        ((FragmentActivity) host).getSupportFragmentManager().beginTransaction();
                transaction.replace(testLayout.getId(), youtubePlayerFragment);
                transaction.commitAllowingStateLoss();
                youtubePlayerRootView = testLayout.getRootView();
            }

        } else {
            Log.e(TAG, "host activity must be instance of FragmentActivity to handle YoutubePlayerFragment");
        }
    }

    private void updateProgress(float value) {
        super.setProgress(value);
    }

    /**
     * Lag count and duration feed the QSLaggable contract; the duration is in nanoseconds.
     */
    @Override
    public int getLagCount() {
        return lagCount;
    }

    @Override
    public void setLagCount(int lagCount) {
        this.lagCount = lagCount;
    }

    @Override
    public void setLagDuration(long lagDuration) {
        this.lagDuration = lagDuration;
    }

    @Override
    public long getLagDuration() {
        return lagDuration;
    }

    /**
     * Clears the player so nothing uses it, keeps the result, and fails initialization with a map
     * holding a wall-clock time, the calculation type and status failed.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
    {
        initializedPlayer =null;
        this.youTubeInitializationResult = youTubeInitializationResult;
        eventListener.traceEvent(youTubeInitializationResult.name());
        HashMap map = new HashMap(3);
        //estimated time
        map.put("time", System.currentTimeMillis());
        map.put("calculationType", QSTimeCalculation.defaultTime);
        map.put("status", QSTestStatus.failed);
        testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, youTubeInitializationResult.name(), map);
    }

    /**
     * Chromeless style removes the player controls, and the custom layout flag leaves the
     * fullscreen layout to the app. Both listeners are installed before success is reported, so
     * the events of doTest's loadVideo are caught.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

        this.initializedPlayer = youTubePlayer;
        this.initializedPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        this.initializedPlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);

        //Setting up player
        this.initializedPlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onVideoStarted() {
                eventListener.traceEvent("Video Started");
            }

            // Marks the test finished so the launch timeout does nothing; no result is sent from
            // here.
            @Override
            public void onVideoEnded() {
                eventListener.traceEvent("Video Ended");
                loading = false;
                youtubePlayerRootView.setVisibility(View.GONE);
                testIsFinished = true;
            }

            @Override
            public void onLoading() {
                eventListener.traceEvent("Video onLoading");
                isNotAd = true;
            }

            @Override
            public void onLoaded(String s) {
                eventListener.traceEvent("Video Loaded");
                isNotAd = true;
            }

            // Records the end time and fails the test; the handler is null-checked because an
            // error can arrive before doTest has stored it.
            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                eventListener.traceEvent("ON ERROR " + errorReason.name());
                that.nanoEndTime = System.nanoTime();
                setComment("EC : " +errorReason.name());
                youtubePlayerRootView.setVisibility(View.GONE);
                testIsFinished = true;
                loading = false;
                HashMap map = new HashMap(3);
                map.put("calculationType", QSTimeCalculation.defaultTime);
                if (that.nanoLaunchTime > 0) {
                    map.put("nanoLaunchTime", that.nanoLaunchTime);
                }
                if (that.launchDate != null) {
                    map.put("launchDate", that.launchDate);
                }
                map.put("nanoEndTime", that.nanoEndTime);
                map.put("endTimeInMillis", System.currentTimeMillis());
                map.put("time", System.currentTimeMillis());
                map.put("status", QSTestStatus.failed);
                if (testCompletionHandler != null)
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "EC : " + errorReason.name(), map);
            }

            @Override
            public void onAdStarted() {
                eventListener.traceEvent("Ad STARTED");
            }
        });

        //Setup the event listener
        this.initializedPlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener(){
            // Only the first PLAYING event sets the launch time and date; later resumes leave them
            // unchanged.
            @Override
            public void onPlaying() {
                eventListener.traceEvent("Video PLAYING");
                if (!launched) {
                    that.nanoLaunchTime = System.nanoTime();
                    that.launchDate = new Date();
                    launched = true;
                }
            }

            @Override
            public void onPaused() {
                eventListener.traceEvent("Video PAUSED");
            }

            @Override
            public void onStopped() {
                // Stops that come before onLoading or onLoaded are ignored.
                if(isNotAd) {
                    that.nanoEndTime = System.nanoTime();
                    eventListener.traceEvent("Video STOPPED");
                    // For example 30000 ms of 60000 ms gives 0.5, which is reported as failed with
                    // "reading was 50%". A duration of 0 gives Infinity (ok) or NaN (failed, shown
                    // as 0%).
                    currentBuffer = (float)initializedPlayer.getCurrentTimeMillis()/ (initializedPlayer.getDurationMillis()*1.0f);
                    youtubePlayerRootView.setVisibility(View.GONE);
                    testIsFinished = true;

                    HashMap map = new HashMap(3);
                    map.put("calculationType", QSTimeCalculation.defaultTime);
                    if (that.nanoLaunchTime > 0) {
                        map.put("nanoLaunchTime", that.nanoLaunchTime);
                    }
                    if (that.launchDate != null) {
                        map.put("launchDate", that.launchDate);
                    }
                    // The end time here is a fresh nanoTime reading, not the nanoEndTime set just
                    // above.
                    map.put("nanoEndTime", System.nanoTime());
                    map.put("endTimeInMillis", System.currentTimeMillis());
                    map.put("time", System.currentTimeMillis());

                    if (currentBuffer >= 1) {
                        map.put("status", QSTestStatus.ok);
                        testCompletionHandler.onSuccess(map);
                    } else {
                        map.put("status",  QSTestStatus.failed);
                        setComment("STOPPED : reading was "+(int)(currentBuffer*100) +"%");
                        testCompletionHandler.onError(QSTestError.failedDuringTest, "STOPPED : reading was "+(int)(currentBuffer*100) +"%", map);
                    }
                }
            }

            @Override
            public void onBuffering(boolean b) {
                // Stalls before the first PLAYING are not counted as lag.
                if (launched) {
                    if (b) {
                        eventListener.traceEvent("BUFFERING isBuffering");
                        lagCount++;
                        // Each start of buffering adds one to the count. A second start before an
                        // end overwrites lagNanoStart, so the earlier open interval is lost.
                        lagNanoStart = System.nanoTime();
                    } else {
                        eventListener.traceEvent("BUFFERING notBuffering");

                        if (lagNanoStart > 0) {
                            // For example, buffering that ends 1.5 s after it began adds
                            // 1,500,000,000 ns.
                            lagDuration = lagDuration + (System.nanoTime() - lagNanoStart);
                            Log.d(TAG, "BUFFERING_END, lagDuration = " + lagDuration + "  count =" + lagCount);
                            lagNanoStart = 0;
                        }
                    }
                }
                // The played fraction is refreshed on every buffering change, launched or not.
                currentBuffer = (float)initializedPlayer.getCurrentTimeMillis()/ (initializedPlayer.getDurationMillis()*1.0f);
            }

            @Override
            public void onSeekTo(int i) {

            }
        });

        // Completes the handler stored by initialize, after which doTest may run.
        testInitialisationCompletionHandler.onSuccess(null);
    }

    /**
     * Reads an API key from the application's manifest meta-data. If the package lookup fails or
     * the entry is absent, null is passed on. The fragment calls this tester back as its
     * OnInitializedListener.
     */
    public void initializeYouTubeApiPlayer() {

        ApplicationInfo app = null;
        Bundle bundle = null;
        try {
            app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = app.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String googleApiKey = null;
        if (bundle != null)
            googleApiKey = bundle.getString("com.google.android.maps.v2.API_KEY");

        this.youtubePlayerFragment.initialize(googleApiKey, this);

        //consume touch events so a click can't stop playback
        youtubePlayerRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Nulls the player after release, so repeated calls do nothing more, and a later doTest needs
     * a new initialization.
     */
    public void releaseYouTubeApiPlayer() {

        if (this.initializedPlayer != null)
            this.initializedPlayer.release();
        this.initializedPlayer = null;
    }

    private void getYoutubeSource() {

        YoutubeDatasAsyncTask t = new YoutubeDatasAsyncTask();
        t.execute();
    }

    private class YoutubeDatasAsyncTask extends AsyncTask<Object, Object, String> {

        ICompletionHandler iCompletionHandler;

        void setCompletionHandler(ICompletionHandler iCompletionHandler) {
            this.iCompletionHandler = iCompletionHandler;
        }

        @Override
        protected String doInBackground(Object... params) {
            mQueryYouTubeTask = new QueryYouTube(((QSExtraConfigurationYoutube) getAction().getExtra()).getVideoId(),
                    "" + ((QSExtraConfigurationYoutube) getAction().getExtra()).getQuality(),
                    context, ((QSExtraConfigurationYoutube) getAction().getExtra()).isHttps());

            uriFromYoutubeId = mQueryYouTubeTask.getlUriStr();

            return uriFromYoutubeId;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            if (_isCancelled) {
                Log.d(TAG, "onPostExecute : test _isCancelled, stopping");
                return;
            }
            if (uriFromYoutubeId != null) {
                testInitialisationCompletionHandler.onSuccess(null);

            } else {
                HashMap map = new HashMap(3);
                //estimated time
                map.put("time", System.currentTimeMillis());
                map.put("calculationType", QSTimeCalculation.defaultTime);
                map.put("status", QSTestStatus.failed);
                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "error while retrieving youtube datas", map);
            }
        }
    }

    /**
     * Decodes URL percent-encoding and turns '+' into a space, so "a%20b+c" becomes "a b c". UTF-8
     * is supported on every Java platform, so the null result on UnsupportedEncodingException is
     * not expected in practice.
     */
    protected String getFormattedString(String string)
    {
        String result = null;
        // format URL
        try
        {
            result = URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

}
