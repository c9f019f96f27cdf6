/*
 * Measures HLS video playback with an ExoPlayer instance: how long the stream takes to start
 * rendering, how often and how long it stalls to rebuffer, and how the session ends.
 * setEmbeddedLayout must run first to build the player, media source and view, either inside the
 * caller's layout or in a fullscreen landscape overlay. initialize then prepares playback under a
 * timeout, and doTest arms a launch timeout. The inner analytics listener moves the test through
 * shared flags, stamps launch and end times, counts lags and reports results to the stored
 * completion handlers. abort and handleTimeout stop playback and cancel the pending timeouts.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationStreaming;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Besides the tester lifecycle, it exposes the lag counters through getters and setters, so a
 * caller can read or reset the count and the accumulated stall time in nanoseconds.
 */
public class QSHLSStreamTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable
{
    static final String TAG = "HLSStreamTester";
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private ViewGroup parentView;
    HLSAnalyticsListener analyticsListener;
    ViewGroup hostRootView, fullScreenTestView, testLayout;
    Activity host;
    Request request;
    HlsMediaSource hlsMediaSource;
    private Context context;
    /**
     * Alias of this, so the anonymous runnables and the inner listener can reach the inherited
     * timing fields nanoLaunchTime, launchDate and nanoEndTime through one name.
     */
    final QSHLSStreamTester that = this;

    private Runnable launchTimeoutRunnable;
    private Runnable initialisationTimeoutRunnable;
    /**
     * Becomes true once the first frame has rendered without early buffering, or when early
     * buffering ends; only after that does a buffering state count as a lag.
     */
    private boolean launched = false;


    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * tester; both timeout runnables run on it.
     */
    private Handler handler;
    /**
     * Bound to the main looper, so the fullscreen view can be brought to front on the UI thread.
     */
    private Handler uiHandler;
    /**
     * Set when buffering starts after the first frame but before the test counts as launched; the
     * next READY state then marks the launch instead of closing a lag.
     */
    boolean earlyBuffering = false;
    private ICompletionHandler testCompletionHandler, testInitialisationCompletionHandler;
    /**
     * Nanosecond start of the stall in progress; zero means no stall is open, which the READY
     * handler and handleTimeout check before adding to lagDuration.
     */
    private long lagNanoStart = 0;

    /**
     * Read from the streaming extra configuration: when true the test succeeds on the first
     * completed load, otherwise it succeeds when playback reaches the end.
     */
    private boolean stopStreamingWhenBuffered = false;
    private boolean firstTime = true;

    private boolean mediaPlayerIsReady = false;


    private int lagCount = 0;
    private long lagDuration = 0;
    private boolean _isCancelled = false;
    private boolean testIsFinished = false;

    private boolean timeoutWasReached = false;

    /**
     * Orientation the host activity had before the test, restored by abort; the portrait default
     * stays only if setEmbeddedLayout never ran.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    boolean loadingHasStarted = false;
    boolean isBuffering = false;
    /**
     * Lets the first READY state cancel the initialisation timeout just once, even though READY
     * recurs after every stall.
     */
    boolean firstTimeInReadyState = true;
    boolean videoRenderingHasStarted = false;

    /**
     * Stores the context and reads the finish-on-buffered option; the action's extra must be a
     * QSExtraConfigurationStreaming or the cast throws.
     */
    QSHLSStreamTester(QSAction action, Context context)
    {
        super(action);
        this.context = context;
        this.stopStreamingWhenBuffered = ((QSExtraConfigurationStreaming) action.getExtra()).isFinishOnBuffered();
        handler = new Handler();
        uiHandler = new Handler(context.getMainLooper());
    }

    /**
     * Requires setEmbeddedLayout to have run, since it creates playerView and the player; without
     * it the handler gets a notFound error and nothing is scheduled.
     */
    @Override
    public void initialize(ICompletionHandler completionHandler)
    {
        if (playerView == null) {
            completionHandler.onError(QSTestError.notFound, "you must define an embedded layout for this test", null);
            return;
        }

        testInitialisationCompletionHandler = completionHandler;
        // Fails initialisation if the player has not begun loading in time; the guard skips it
        // when the test has already finished, been cancelled or launched.
        initialisationTimeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {

                if (_isCancelled || testIsFinished || launched || mediaPlayerIsReady) {
                    Log.d(TAG, "initialisationTimeout was reached ==> isCancelled?" + _isCancelled + " testIsFinished?" + testIsFinished + " launched?" + launched);
                    return;

                }

                eventListener.traceEvent("Timeout : unable to prepare player in time");

                // The result records end times, the configured timeout as the measured time and a
                // failed status, then abort releases the player and restores the layout.
                HashMap results = new HashMap(3);
                results.put("nanoEndTime", System.nanoTime());
                results.put("endTimeInMillis", System.currentTimeMillis());
                results.put("time", ((QSExtraConfigurationStreaming) getAction().getExtra()).getLaunchTimeout());
                results.put("status", QSTestStatus.failed);
                results.put("calculationType", QSTimeCalculation.specificTime);
                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "unable to prepare player in time", results);
                abort();

            }
        };
        // The initialisation wait reuses the launch timeout value, in milliseconds; onLoadStarted
        // or the first READY state removes this runnable before it fires.
        handler.postDelayed(initialisationTimeoutRunnable, ((QSExtraConfigurationStreaming) getAction().getExtra()).getLaunchTimeout());
        // Playback starts as soon as the media is buffered because play-when-ready is set right
        // after prepare.
        preparePlayer();
        player.setPlayWhenReady(true);
        playerView.hideController();
        // Hides the playback controls again each time they become visible, so a tap on the view
        // cannot show them during the measurement.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener()
        {
            @Override
            public void onVisibilityChange(int visibility)
            {
                if (visibility == View.VISIBLE) {
                    playerView.hideController();
                }
            }
        });

    }

    /**
     * Only stores the handler and arms the launch timeout; the listener's callbacks later decide
     * success, failure or a lag.
     */
    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException
    {

        this.testCompletionHandler = completionHandler;
        // Reports a timeout outcome as success, not as an error, when the video has not launched
        // in time, then aborts the test.
        launchTimeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {

                if (_isCancelled || testIsFinished || launched) {
                    Log.d(TAG, "launchTimeout was reached ==> isCancelled?" + _isCancelled + " testIsFinished?" + testIsFinished + " launched?" + launched);
                    return;

                }

                // The configured timeout is in milliseconds, so dividing by 1000 as a float gives
                // seconds, for example 15000 becomes 15.0s in the trace.
                eventListener.traceEvent("Timeout : Video did not start in " + ((float) ((QSExtraConfigurationStreaming) (getAction().getExtra())).getLaunchTimeout() / 1000) + "s");

                HashMap results = new HashMap(3);

                results.put("nanoLaunchTime", System.nanoTime());
                results.put("launchDate", new Date());
                results.put("time", ((QSExtraConfigurationStreaming) getAction().getExtra()).getLaunchTimeout());
                results.put("status", QSTestStatus.timeout);
                results.put("calculationType", QSTimeCalculation.specificTime);
                testCompletionHandler.onSuccess(results);
                abort();
            }
        };
        // Uses the same launch timeout value as initialize, counted from this call rather than
        // from prepare.
        handler.postDelayed(launchTimeoutRunnable, ((QSExtraConfigurationStreaming) getAction().getExtra()).getLaunchTimeout());
    }

    @Override
    public void doAfterTest(final QSTestStatus status, final QSTestMetrics metrics, ICompletionHandler completionHandler)
    {
        // Nothing to clean up after the test; it succeeds at once with no result map.
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout()
    {
        // called when the action's timeout is reached while the test is still running
        timeoutWasReached = true;
        // Closes a stall still in progress so its time up to now is counted in lagDuration; for
        // example a stall open for 2 seconds adds 2,000,000,000 ns.
        if (lagNanoStart > 0) {
            lagDuration += System.nanoTime() - lagNanoStart;
            lagNanoStart = 0;
        }

        if (player != null)
            player.stop();

        if(playerView != null)
            playerView.setVisibility(View.GONE);
        // Marks the test cancelled and removes both timeouts, so neither runnable reports after
        // the timeout has been handled.
        _isCancelled = true;
        handler.removeCallbacks(launchTimeoutRunnable);
        handler.removeCallbacks(initialisationTimeoutRunnable);

        // Launch time and date are added only when they were set, so a video that never launched
        // yields a map holding just the status.
        HashMap map = new HashMap(2);
        if (that.nanoLaunchTime > 0)
            map.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null)
            map.put("launchDate", that.launchDate);

        // In endless mode hitting the timeout is the normal end, so the status is ok; otherwise it
        // is timeout.
        map.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);


        return map;
    }

    /**
     * Undoes setEmbeddedLayout and initialize: restores orientation, removes the fullscreen
     * overlay, hides the view, stops and releases the player and removes both timeouts.
     */
    @Override
    public void abort()
    {
        if (host != null)
            host.setRequestedOrientation(savedOrientation);

        if (hostRootView != null && fullScreenTestView != null) {
            hostRootView.removeView(fullScreenTestView);
        }
        _isCancelled = true;
        if (playerView != null)
            playerView.setVisibility(View.GONE);

        if (player != null) {
            player.stop();
            player.release();
            player.removeAnalyticsListener(analyticsListener);
        }

        handler.removeCallbacks(launchTimeoutRunnable);
        handler.removeCallbacks(initialisationTimeoutRunnable);

    }

    /**
     * Builds the player with an adaptive track selector driven by a bandwidth meter, creates the
     * view and the HLS source from the action's resource URI, and mounts the view.
     */
    @Override
    public void setEmbeddedLayout(ViewGroup layout) throws QSTestException
    {
        Context context = layout.getContext();
        this.testLayout = layout;
        // 1. Create a default TrackSelector
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create the player
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

        playerView = new PlayerView(context);
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(super.getAction().getResource()));


        // The layout's context must be an Activity, because orientation and the window's root view
        // are taken from it; any other context fails the cast.
        host = (Activity) context;
        savedOrientation = host.getRequestedOrientation();

        if (((QSExtraConfigurationStreaming) getAction().getExtra()).isFullscreen()) {

            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hostRootView = (ViewGroup) host.getWindow().getDecorView().getRootView();
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            int screenWidth = display.widthPixels;
            int screenHeight = display.heightPixels;
            // Width and height are swapped because landscape was just requested while the metrics
            // still hold the current sizes; for example 1080 by 1920 in portrait gives a view 1920
            // wide and 1080 high.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenHeight, screenWidth);
            params.setMargins(0, 0, 0, 0);

            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(params);

            playerView.setLayoutParams(params);

            fullScreenTestView.addView(playerView);
            // In fullscreen the overlay is added to the window's root view, not to the given
            // layout, and abort removes it from there.
            hostRootView.addView(fullScreenTestView);
            this.testLayout = fullScreenTestView;
            // Gives the overlay an id derived from the embedded layout's id plus a fixed offset.
            this.testLayout.setId(layout.getId() + 123456);
            // Posted to the main looper so the overlay is raised above the host content and
            // redrawn on the UI thread.
            uiHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });

        } else {

            // Embedded mode supports only RelativeLayout and LinearLayout parents, each needing
            // its own LayoutParams type; any other layout throws wrongView.
            if (layout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                playerView.setLayoutParams(params);
                layout.addView(playerView);
                parentView = layout;
            } else if (layout instanceof LinearLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(params);
                layout.addView(playerView);
                parentView = layout;

            } else {
                throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
            }
        }

    }

    /**
     * Passes progress straight to the base tester.
     */
    private void updateProgress(float progress)
    {
        super.setProgress(progress);
    }

    @Override
    public int getLagCount()
    {
        return lagCount;
    }

    @Override
    public void setLagCount(int lagCount)
    {
        this.lagCount = lagCount;
    }

    @Override
    public void setLagDuration(long nanoSecond)
    {
        lagDuration = nanoSecond;
    }

    @Override
    public long getLagDuration()
    {

        return lagDuration;

    }

    /**
     * Must run after setEmbeddedLayout, as it binds the existing player and view; the analytics
     * listener is attached before prepare so the first load events are seen.
     */
    private void preparePlayer()
    {

        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayer(player);
        playerView.requestFocus();
        playerView.setKeepScreenOn(true);
        analyticsListener = new HLSAnalyticsListener();
        player.addAnalyticsListener(analyticsListener);
        player.prepare(hlsMediaSource);

    }



    /**
     * Receives player events and turns them into the tester's state changes and results; only a
     * few callbacks act, the others are empty.
     */
    private class HLSAnalyticsListener implements AnalyticsListener
    {
        @Override
        public void onAudioUnderrun(EventTime eventTime, int i, long l, long l1)
        {
        }

        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState)
        {

            switch (playbackState) {
                // Buffering before the first frame is ignored, so initial start-up buffering is
                // never a lag; after launch it opens a stall and adds one to lagCount.
                case Player.STATE_BUFFERING:

                    if (!videoRenderingHasStarted)
                        break;

                    isBuffering = true;
                    if (launched) {

                        lagNanoStart = System.nanoTime();
                        lagCount++;
                        eventListener.traceEvent("BUFFERING_START");
                    } else {
                        earlyBuffering = true;

                        eventListener.traceEvent("EARLY-BUFFERING_START");
                    }

                    break;
                // Playback reached the end of the stream; in finish-on-buffered mode the result
                // was already sent by onLoadCompleted, so only the other mode reports here.
                case Player.STATE_ENDED:

                    eventListener.traceEvent("Video END OF READING");
                    testIsFinished = true;
                    playerView.setVisibility(View.GONE);
                    if (!stopStreamingWhenBuffered) {
                        HashMap map = new HashMap(3);
                        if (that.nanoLaunchTime > 0)
                            map.put("nanoLaunchTime", that.nanoLaunchTime);
                        if (that.launchDate != null)
                            map.put("launchDate", that.launchDate);
                        map.put("nanoEndTime", that.nanoEndTime);
                        map.put("endTimeInMillis", System.currentTimeMillis());
                        // The time entry holds the wall clock in milliseconds and the calculation
                        // type is defaultTime, unlike the timeout paths that report a specific
                        // time.
                        map.put("time", System.currentTimeMillis());
                        map.put("status", QSTestStatus.ok);
                        map.put("calculationType", QSTimeCalculation.defaultTime);
                        testCompletionHandler.onSuccess(map);
                    }

                    break;
                // READY follows both start-up and every stall, so this branch cancels
                // initialisation once and then closes whichever buffering period was open.
                case Player.STATE_READY:

                    // make sure it is removed only once
                    if (firstTimeInReadyState) {
                        firstTimeInReadyState = false;
                        if (handler != null)
                            handler.removeCallbacks(initialisationTimeoutRunnable);
                    }

                    if (isBuffering) {
                        isBuffering = false;

                        // An early buffering period ending counts as the launch, so nanoLaunchTime
                        // is taken now and later buffering counts as lag.
                        if (earlyBuffering) {
                            that.nanoLaunchTime = System.nanoTime();
                            launched = true;

                            earlyBuffering = false;
                            eventListener.traceEvent("EARLY-BUFFERING_END");
                        } else {
                            // A normal stall ends here: for example BUFFERING at 10.0 s and READY
                            // at 12.5 s add 2.5 s in nanoseconds to lagDuration, with lagCount
                            // already raised to 1.
                            if (lagNanoStart > 0) {
                                lagDuration += System.nanoTime() - lagNanoStart;
                                lagNanoStart = 0;
                                Log.d(TAG, "BUFFERING_END, lagDuration = " + lagDuration + "  count =" + lagCount);
                                eventListener.traceEvent("BUFFERING_END");
                            }
                        }

                    }
                    break;
                default:
                // Idle and unknown states change nothing.
                case Player.STATE_IDLE:
                    break;

            }

        }


        @Override
        public void onDrmKeysLoaded(EventTime eventTime)
        {
        }

        @Override
        public void onAudioSessionId(EventTime eventTime, int i)
        {
        }

        @Override
        public void onBandwidthEstimate(EventTime eventTime, int i, long l, long l1)
        {
        }

        @Override
        public void onDecoderDisabled(EventTime eventTime, int i, DecoderCounters decoderCounters)
        {
        }

        @Override
        public void onPositionDiscontinuity(EventTime eventTime, int i)
        {
        }

        @Override
        public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters)
        {
        }

        /**
         * The first load of any kind proves the source could be opened, so initialisation succeeds
         * once here and its timeout is removed; later loads do nothing here.
         */
        @Override
        public void onLoadStarted(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData)
        {

            if (!loadingHasStarted) {
                loadingHasStarted = true;
                if (testInitialisationCompletionHandler != null) {
                    testInitialisationCompletionHandler.onSuccess(null);
                }
                handler.removeCallbacks(initialisationTimeoutRunnable);
            }

        }

        /**
         * In finish-on-buffered mode the first completed load ends the test with ok and hides the
         * view; the testIsFinished check stops a second report from later loads.
         */
        @Override
        public void onLoadCompleted(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData)
        {

            if (stopStreamingWhenBuffered) {

                // Returns without finishing if doTest has not stored its handler yet, so loads
                // completed during initialisation do not end the test.
                if (testCompletionHandler == null || testIsFinished)
                    return;
                testIsFinished = true;
                that.nanoEndTime = System.nanoTime();
                playerView.setVisibility(View.GONE);

                HashMap map = new HashMap(3);
                if (that.nanoLaunchTime > 0) {

                    map.put("nanoLaunchTime", that.nanoLaunchTime);
                }
                if (that.launchDate != null)
                    map.put("launchDate", that.launchDate);
                map.put("nanoEndTime", System.nanoTime());
                map.put("endTimeInMillis", System.currentTimeMillis());
                map.put("time", System.currentTimeMillis());
                map.put("status", QSTestStatus.ok);
                map.put("calculationType", QSTimeCalculation.defaultTime);
                testCompletionHandler.onSuccess(map);

            } else {
                // Otherwise each completed load after the first frame moves nanoEndTime forward,
                // and the end-of-stream result reports that last value.
                if (videoRenderingHasStarted)
                    that.nanoEndTime = System.nanoTime();
            }

        }

        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException e)
        {
            Log.d(TAG, "onPlayerError, error =" + e.getMessage() + e.getCause());

            String msgError = "";

            // Maps the ExoPlayer error type to a trace label; any type other than renderer or
            // source is traced as unexpected.
            switch (e.type) {
                case ExoPlaybackException.TYPE_RENDERER:
                    msgError = "PLAYER_ERROR_TYPE_RENDERER";
                    break;
                case ExoPlaybackException.TYPE_SOURCE:
                    msgError = "PLAYER_ERROR_TYPE_SOURCE";
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                default:
                    msgError = "PLAYER_ERROR_TYPE_UNEXPECTED";
                    break;
            }

            eventListener.traceEvent(msgError);

            setComment("Cannot play video -error:" + ((e != null) ? (e.getMessage() + e.getCause()) : "-"));

            playerView.setVisibility(View.GONE);

            HashMap map = new HashMap(3);
            map.put("time", System.currentTimeMillis());
            map.put("calculationType", QSTimeCalculation.defaultTime);

            if (that.nanoLaunchTime > 0)
                map.put("nanoLaunchTime", that.nanoLaunchTime);
            if (that.launchDate != null)
                map.put("launchDate", that.launchDate);

            // A failure after some data was transferred is reported as dropped; with no data at
            // all it is failed.
            if (getDataTransfered() > 0)
                map.put("status", QSTestStatus.dropped);
            else
                map.put("status", QSTestStatus.failed);

            // Which handler receives the error depends on whether doTest has run: during the test
            // it is a failure of the test, otherwise a failed initialisation.
            if (testCompletionHandler != null) {
                testIsFinished = true;
                testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", map);
            } else {

                // During setup the status is forced to failed whatever was transferred, and abort
                // then releases the player.
                map.put("status", QSTestStatus.failed);
                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "MEDIA_ERROR IN SETUP", map);

                abort();
            }

        }

        @Override
        public void onLoadingChanged(EventTime eventTime, boolean b)
        {
        }

        @Override
        public void onViewportSizeChange(EventTime eventTime, int i, int i1)
        {
        }

        @Override
        public void onRepeatModeChanged(EventTime eventTime, int i)
        {
        }

        /**
         * Load errors are only logged; a fatal one reaches the test through onPlayerError.
         */
        @Override
        public void onLoadError(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData, IOException e, boolean b)
        {
            Log.e(TAG, "onLoadError :" + ((e != null) ? e.getMessage() : "-"));

        }

        /**
         * The first two integer arguments are traced as the video width and height.
         */
        @Override
        public void onVideoSizeChanged(EventTime eventTime, int i, int i1, int i2, float v)
        {

            eventListener.traceEvent("VIDEO SIZE : w=" + i + " h=" + i1);

        }

        @Override
        public void onLoadCanceled(EventTime eventTime, MediaSourceEventListener.LoadEventInfo loadEventInfo, MediaSourceEventListener.MediaLoadData mediaLoadData)
        {
        }

        @Override
        public void onDrmSessionManagerError(EventTime eventTime, Exception e)
        {
        }

        @Override
        public void onDecoderEnabled(EventTime eventTime, int i, DecoderCounters decoderCounters)
        {
        }

        @Override
        public void onMediaPeriodCreated(EventTime eventTime)
        {
        }

        @Override
        public void onDrmKeysRemoved(EventTime eventTime)
        {
        }

        @Override
        public void onMetadata(EventTime eventTime, Metadata metadata)
        {
        }

        @Override
        public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray)
        {
        }

        @Override
        public void onReadingStarted(EventTime eventTime)
        {
            Log.d(TAG, "onReadingStarted");

        }

        @Override
        public void onDecoderInitialized(EventTime eventTime, int i, String s, long l)
        {
        }

        @Override
        public void onMediaPeriodReleased(EventTime eventTime)
        {
        }

        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int i, long l)
        {
        }

        @Override
        public void onDownstreamFormatChanged(EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData)
        {
        }

        @Override
        public void onSeekProcessed(EventTime eventTime)
        {
        }

        @Override
        public void onNetworkTypeChanged(EventTime eventTime, NetworkInfo networkInfo)
        {
        }

        @Override
        public void onSeekStarted(EventTime eventTime)
        {
        }

        @Override
        public void onTimelineChanged(EventTime eventTime, int i)
        {
        }

        @Override
        public void onDecoderInputFormatChanged(EventTime eventTime, int i, Format format)
        {
        }

        @Override
        public void onDrmKeysRestored(EventTime eventTime)
        {
        }

        @Override
        public void onShuffleModeChanged(EventTime eventTime, boolean b)
        {
        }

        @Override
        public void onUpstreamDiscarded(EventTime eventTime, MediaSourceEventListener.MediaLoadData mediaLoadData)
        {
        }

        /**
         * Each rendered first frame overwrites nanoLaunchTime; the launch is confirmed here unless
         * early buffering is pending, in which case the following READY state confirms it.
         */
        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Surface surface)
        {

            that.nanoLaunchTime = System.nanoTime();
            eventListener.traceEvent("Player RENDERING_START");
            videoRenderingHasStarted = true;
            if (!earlyBuffering)
                launched = true;


        }
    }
}
