/*
 * Measures playback of a live TV stream in a VideoView. initialize fetches the stream URL from a
 * web service through Retrofit, and preparePlayer then loads it and reports initialisation success
 * once the player is prepared. setEmbeddedLayout must run before the API response arrives, because
 * it creates the VideoView, either inside the caller's RelativeLayout or LinearLayout or in a
 * landscape full-screen frame added to the activity's root view. doTest starts playback. The
 * player's info listener records launch time and counts and times buffering lags, and a full
 * buffer ends the test with the elapsed milliseconds. handleTimeout and abort stop playback and
 * set the cancelled flag that a late onPrepared checks.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.Date;
import java.util.HashMap;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTvLive;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Webservices.APIServices.QSLiveStreamingApi;
import melnenix.Webservices.ApiResponse.LiveStreamApiResponse;
import melnenix.Webservices.ApiResponse.LiveStreamingApiResponseDeserialiser;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tv live streaming tester
 */
public class QSTvLiveTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable {
    /**
     * Log tag used by every Log call in this tester.
     */
    private static final String TAG = "TvLiveStreamingTest";
    /**
     * Stream URL taken from the API response body in initialize and given to the VideoView by
     * preparePlayer.
     */
    String audioStreamUrl;
    /**
     * Layout passed to setEmbeddedLayout, replaced by the full-screen frame when full-screen mode
     * is on.
     */
    ViewGroup testLayout;
    /*
    Tvview
     */
    private VideoView mVideoView;
    /**
     * Set only in embedded mode, to the caller's layout that received the video view.
     */
    private ViewGroup parentView;
    /*
    Tests completion handlers
     */
    private ICompletionHandler testInitialisationCompletionHandler;
    /**
     * Set by doTest and null before it, which is how the first error listener in preparePlayer
     * chooses between the initialisation handler and this one.
     */
    private ICompletionHandler testCompletionHandler;
    /**
     * Current context
     */
    private Context _context;
    /**
     * Is the tests cancelled
     */
    private boolean _isCancelled = false;
    /**
     * Has loading finished
     */
    boolean loadingFinished = false;
    /**
     * Is the video being played
     */
    boolean isPlaying = false;
    /**
     * Is the tv streaming loading
     */
    private boolean loading = false;
    /**
     * reference to the host activity
     */
    Activity host;
    /**
     * for full screen display
     */
    ViewGroup hostRootView, fullScreenTestView;
    /**
     * Becomes true once playback has visibly begun; until then a buffering start counts as early
     * buffering and not as a lag.
     */
    private boolean launched = false;
    /**
     * Alias for this, used inside the anonymous listeners to reach the tester's launch and end
     * time fields.
     */
    QSTvLiveTester that;
    /**
     * With streaming not stopped on full buffer, lets the end-of-loading time be taken only on the
     * first update that reaches 100 percent.
     */
    private boolean firstTime = true;
    /**
     * When true, a 100 percent buffering update ends the test with success; when false, the
     * completion listener reports the result instead.
     */
    private boolean stopStreamingWhenBuffered = true;
    /**
     * Number of BUFFERING_START events received after launch.
     */
    private int lagCount = 0;
    /**
     * Bound to the main looper so view work posted from setEmbeddedLayout runs on the UI thread.
     */
    private Handler uiHandler;
    /**
     * Total lag time in nanoseconds, summed from paired buffering start and end events plus any
     * lag still open at timeout.
     */
    private long lagDuration = 0;
    /**
     * nanoTime at which the current lag began, or 0 when no lag is open; BUFFERING_END and
     * handleTimeout both test for 0.
     */
    private long lagNanoStart = 0;
    private long lagNanoTotalTime = 0;
    boolean isApiBetween17And23 = Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT <= 23;
    boolean isApi23OrMore = Build.VERSION.SDK_INT >= 23;
    /**
     * Chooses where launch time is taken: on API 17 and later from the rendering-start info event,
     * below that from onPrepared, since that info event exists only from API 17.
     */
    boolean isApi17OrMore = Build.VERSION.SDK_INT >= 17;
    /**
     * Set when buffering starts before launch, so that the matching BUFFERING_END marks the launch
     * instead of closing a lag.
     */
    boolean earlyBuffering = false;
    /**
     * initialisation handler
     */
    Handler handler;

    /**
     * @param action
     */
    QSTvLiveTester(QSAction action, Context context) {
        super(action);
        this._context = context;
        // A Handler built without a looper binds to the calling thread's looper, so the
        // constructor must run on a thread that has one.
        handler = new Handler();
        // Uses the context's main looper, so posts run on the UI thread whatever thread built the
        // tester.
        uiHandler = new Handler(_context.getMainLooper());
        that = this;
    }

    /**
     * Initialize the test action
     */
    @Override
    public void initialize(final ICompletionHandler completionHandler) {
        // Kept so the player listeners set in preparePlayer can report preparation success or
        // early errors later.
        this.testInitialisationCompletionHandler = completionHandler;
        // The request is posted instead of run inline, so initialize returns before the call is
        // even built.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //get livestream model
                QSLiveStreamingApi liveStreamingApi = ServiceGenerator.createService(QSLiveStreamingApi.class, "", ServiceGenerator.authenticator, LiveStreamingApiResponseDeserialiser.class);
                // Asks for the live stream of the action's resource; enqueue runs the request
                // asynchronously and answers through one of the two callbacks below.
                Call<LiveStreamApiResponse> liveStreamCall = liveStreamingApi.getLiveStream(getAction().getResource());
                liveStreamCall.enqueue(new Callback<LiveStreamApiResponse>() {
                    @Override
                    public void onResponse(Call<LiveStreamApiResponse> call,
                                           Response<LiveStreamApiResponse> response) {
                        // Only 200 counts as success; any other code, such as 404, takes the error
                        // branch with status failed.
                        if (response.code() == 200) {
                            audioStreamUrl = response.body().url;
                            Log.d(TAG, "url =>" + audioStreamUrl);
                            // preparePlayer uses mVideoView, so setEmbeddedLayout must already
                            // have run when this response arrives.
                            preparePlayer();
                        } else {
                            Log.e(TAG, "api error :" + response.message());
                            setComment("api error : " + response.message() + " " + response.code());
                            // The map carries end times, calculation type and status to the
                            // handler; failed marks a server reply other than 200.
                            HashMap dic = new HashMap(3);
                            dic.put("nanoEndTime", System.nanoTime());
                            dic.put("endTimeInMillis", System.currentTimeMillis());
                            dic.put("time", System.currentTimeMillis());
                            dic.put("calculationType", QSTimeCalculation.defaultTime);
                            dic.put("status", QSTestStatus.failed);
                            //Call completion handler
                            completionHandler.onError(QSTestError.initialisationFailed, response.message(),dic);
                        }
                    }

                    // Called when no HTTP response was received at all, so the status reported is
                    // offline instead of failed.
                    @Override
                    public void onFailure(Call<LiveStreamApiResponse> call, Throwable t) {
                        Log.e(TAG, "api error :" + t.getMessage());
                        setComment("api error : " + t.getMessage());
                        HashMap dic = new HashMap(3);
                        dic.put("time", System.currentTimeMillis());
                        dic.put("nanoEndTime", System.nanoTime());
                        dic.put("endTimeInMillis", System.currentTimeMillis());
                        dic.put("calculationType", QSTimeCalculation.defaultTime);
                        dic.put("status", QSTestStatus.offline);
                        //Call completion handler
                        completionHandler.onError(QSTestError.initialisationFailed, t.getMessage(),dic);
                    }
                });
            }
        });
    }

    /**
     * Do the main test
     *
     * @param completionHandler Tests completionhandler
     * @throws QSTestException Exception thrown when the test cannot be run
     */
    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        // Kept for the player listeners, which report final success or mid-test errors through it.
        this.testCompletionHandler = completionHandler;
        // Playback starts on the view prepared in preparePlayer; the info and buffering listeners
        // then take over the measurement.
        mVideoView.requestFocus();
        mVideoView.start();

    }

    /**
     * Do after each test
     *
     * @param completionHandler
     * @param status
     * @param metrics
     */
    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        /*
        Call completionhandler
         */
        completionHandler.onSuccess(null);
    }

    /**
     * Closes any lag still open when time runs out, stops the stream and returns launch data and
     * status. For example, a lag that began 2 s before the timeout adds 2,000,000,000 ns to
     * lagDuration.
     */
    @Override
    public HashMap handleTimeout() {
        //if a lag is in progress
        if (lagNanoStart > 0) {
            //add the last lag duration
            lagDuration += (System.nanoTime() - lagNanoStart);
            // Reset so a later BUFFERING_END cannot add the same interval a second time.
            lagNanoStart = 0;
        }
        // mVideoView stays null when setEmbeddedLayout never ran.
        if (mVideoView != null) {
            //Stop streaming
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }
        //Change cancel state
        _isCancelled = true;

        // Launch time and date are added only once a launch was recorded, so a stream that never
        // started returns just the status.
        HashMap dic = new HashMap(2);
        //start time

        if (that.nanoLaunchTime > 0)
            dic.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null)
            dic.put("launchDate", that.launchDate);

        // In endless mode running until the timeout is the expected end, so it reports ok;
        // otherwise the status is timeout.
        dic.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return dic;
    }

    /**
     * Restores portrait, removes the full-screen frame and sets the cancelled flag, so an
     * onPrepared that arrives later releases the player instead of reporting.
     */
    @Override
    public void abort() {
        // host is null when setEmbeddedLayout never ran.
        if (host!=null)
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //remove tvlayout and video view from root view if was used fullsceen mode
        if (hostRootView != null && fullScreenTestView != null) {
            // Both references are set only in full-screen mode, so embedded mode skips this
            // removal.
            hostRootView.removeView(fullScreenTestView);
        }
        //Change cancel state
        _isCancelled = true;
        if (mVideoView != null) {
            //Stop streaming
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLagCount() {
        return lagCount;
    }

    @Override
    public void setLagCount(int lagCount) {
        this.lagCount = lagCount;
    }

    /**
     * Overwrites the nanosecond total that the info listener and handleTimeout accumulate.
     */
    @Override
    public void setLagDuration(long duration) {
        this.lagDuration = duration;
    }

    @Override
    public long getLagDuration() {
        // Value is in nanoseconds, as summed from System.nanoTime differences.
        return this.lagDuration;
    }

    /**
     * Set the test view
     *
     * @param layout Layout to be injected with the test view
     */
    @Override
    public void setEmbeddedLayout(ViewGroup layout) throws QSTestException {
        // The layout's context must be an Activity; the cast just below throws ClassCastException
        // otherwise.
        final Context context = layout.getContext();
        testLayout = layout;
        /*
        Create video view
         */
        mVideoView = new VideoView(context);
        // Kept so abort can reset the orientation requested here.
        host = (Activity) context;
        //Embedded test view in full screen mode
        //Check if full screen mode setted
        if (((QSExtraConfigurationTvLive) getAction().getExtra()).isFullscreen()) {
            //Force landscape mode
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The full-screen frame is added to the decor view's root, on top of the activity's
            // own content.
            hostRootView = (ViewGroup) host.getWindow().getDecorView().getRootView();
                /*
                 * Create the new full screen layout
                 */
            //Get screen resolution
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // FrameLayout.LayoutParams takes width then height, so the frame is screenHeight wide
            // and screenWidth tall; metrics of 1080x1920 read in portrait give a 1920x1080 frame
            // that fits landscape.
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            //Create new layout parameters with new width and height
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenHeight, screenWidth);
            layoutParams.setMargins(0, 0, 0, 0);
            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(layoutParams);
            // The same params object sizes both the frame and the video view, so the video fills
            // the frame.
            mVideoView.setLayoutParams(layoutParams);
            fullScreenTestView.addView(mVideoView);
            hostRootView.addView(fullScreenTestView);
                /*rewrite video parent view to the full screen view*/
            testLayout = fullScreenTestView;
            // Gives the frame an id offset from the caller's layout id by a fixed constant.
            testLayout.setId(layout.getId() + 1234568);
            // Posted to the main looper so raising the frame above the other content runs on the
            // UI thread after the current work.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });

        } else {//embedded mode
            //Force portrait mode
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Only RelativeLayout and LinearLayout get matching layout params; any other ViewGroup
            // is rejected below.
            if (layout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(layoutParams);
                layout.addView(mVideoView);
                parentView = layout;
            } else if (layout instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mVideoView.setLayoutParams(layoutParams);
                layout.addView(mVideoView);
                parentView = layout;
            } else {
                // Thrown after the portrait request and after mVideoView was created, though the
                // view is never attached.
                throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
            }
        }
    }

    /**
     * Loads the stream URL into the VideoView and registers an error listener for failures before
     * preparation. Once prepared, it installs info, buffering, error and completion listeners on
     * the MediaPlayer itself. It reports initialisation success as the last step of onPrepared,
     * after those listeners are in place.
     */
    private void preparePlayer() {
        mVideoView.setVisibility(View.VISIBLE);
        // Setting the URI starts asynchronous preparation; onPrepared or onError arrives later
        // through the listeners below.
        mVideoView.setVideoURI(Uri.parse(that.audioStreamUrl));
        //keep screen on
        mVideoView.setKeepScreenOn(true);
        //Video loading error event
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {

                // Only three error codes get a trace and a comment; any other value skips the
                // switch and goes straight to the shared reporting.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                        setComment("Media error not valid for progressive playback -extra:" + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");
                        setComment("Media error server died -extra:" + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");
                        setComment("Cannot play video -extra:" + extra);
                        break;

                }
                mVideoView.setVisibility(View.GONE);

                Log.d(TAG, "current position in onErrorListener =>" + mVideoView.getCurrentPosition());
                HashMap dic = new HashMap(3);
                dic.put("time", System.currentTimeMillis());
                dic.put("calculationType", QSTimeCalculation.defaultTime);

                // Data already received means the stream played and then broke, so the status is
                // dropped; with none it is failed.
                if (getDataTransfered() > 0) {
                    dic.put("status", QSTestStatus.dropped);
                } else {
                    dic.put("status", QSTestStatus.failed);
                }
                //stop test
                if (testCompletionHandler != null)
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR",dic);
                else
                    testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "MEDIA_ERROR",dic);

                // Returning true marks the error as handled, so the player does not go on to call
                // a completion listener.
                return true;
            }
        });


        //Prepared event
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // The player is ready to play; from here the listeners below are attached to this
                // MediaPlayer.
                eventListener.traceEvent("MediaPlayer_onPrepared");
                Log.d(TAG, "current position wen onPrepared =>" + mVideoView.getCurrentPosition());

                // A timeout or abort already happened, so the player is released and nothing is
                // reported, not even initialisation success.
                if (_isCancelled) {
                    Log.d(TAG, "MediaPlayer_onPrepared _isCancelled ");
                    player.release();
                    return;
                }

                // Below API 17 there is no rendering-start event, so preparation itself marks the
                // launch.
                if (!isApi17OrMore) {
                    that.nanoLaunchTime = System.nanoTime();
                    that.launchDate = new Date();
                    launched = true;
                }

                player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {

                        eventListener.traceEvent("VIDEO SIZE : w=" + width + " h=" + height);

                    }
                });

                // Errors after preparation are reported through the test handler that doTest
                // stored, with no comment set.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        eventListener.traceEvent("ON ERROR what:" + what + " extra:" + extra);

                        // As in the first error listener, only three codes are traced by name; the
                        // line above already traces every code and extra.
                        switch (what) {
                            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                                eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                                break;
                            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");
                                break;
                            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");
                                break;

                        }
                        mVideoView.setVisibility(View.GONE);

                        Log.d(TAG, "current position in onErrorListener2 =>" + mVideoView.getCurrentPosition());
                        HashMap dic = new HashMap(3);
                        dic.put("time", System.currentTimeMillis());
                        dic.put("calculationType", QSTimeCalculation.defaultTime);

                        // Same rule as before preparation: data already received gives dropped,
                        // none gives failed.
                        if (getDataTransfered() > 0) {
                            dic.put("status", QSTestStatus.dropped);
                        } else {
                            dic.put("status", QSTestStatus.failed);
                        }

                        //stop test
                        testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR",dic);

                        // Returning true keeps the player from calling its completion listener
                        // after this error.
                        return true;
                    }
                });

                // Tracks launch and lags from player info events; most codes are only traced.
                player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                                eventListener.traceEvent("MEDIA_INFO_UNKNOWN");
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                                // After launch, a buffering start opens a lag; for example a start
                                // at 5.0 s and an end at 6.5 s make lagCount 1 and add 1.5e9 ns to
                                // lagDuration.
                                if (launched) {
                                    lagNanoStart = System.nanoTime();
                                    lagCount++;
                                    eventListener.traceEvent("BUFFERING_START");
                                } else {
                                    earlyBuffering = true;
                                    eventListener.traceEvent("EARLY-BUFFERING_START");
                                }

                                break;
                            }
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                                // Buffering that began before launch ends here, and its end marks
                                // the launch time instead of closing a lag.
                                if (earlyBuffering) {
                                    that.nanoLaunchTime = System.nanoTime();
                                    that.launchDate = new Date();
                                    launched = true;
                                    earlyBuffering = false;
                                    eventListener.traceEvent("EARLY-BUFFERING_END");
                                } else if (lagNanoStart > 0) {
                                    // Adds the nanoseconds since the lag started, then clears the
                                    // start so the interval is counted once.
                                    lagDuration = lagDuration + (System.nanoTime() - lagNanoStart);
                                    lagNanoStart = 0;
                                    Log.d(TAG, "BUFFERING_END, lagDuration = " + lagDuration + "  count =" + lagCount);
                                    eventListener.traceEvent("BUFFERING_END");
                                }
                                break;
                            }
                            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
                                eventListener.traceEvent("BAD INTERLEAVING");
                                break;
                            }
                            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
                                eventListener.traceEvent("VIDEO TRACK LAGGING");
                                break;
                            }
                            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {

                                eventListener.traceEvent("MEDIA_INFO_METADATA_UPDATE");
                                break;
                            }
                            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
                                eventListener.traceEvent("MEDIA_INFO_NOT_SEEKABLE");
                                break;
                            }
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                                // On API 17 and later, the first rendered frame marks launch time,
                                // and it may be overwritten later by an early buffering end.
                                if (isApi17OrMore) {
                                    that.nanoLaunchTime = System.nanoTime();
                                    that.launchDate = new Date();
                                    eventListener.traceEvent("MediaPlayer RENDERING_START");
                                    //avoid set launched to true when earlybuffering still running
                                    if (!earlyBuffering)
                                        launched = true;
                                }
                            }

                            // Breaks from the switch after the rendering-start case, which falls
                            // into this line.
                            break;
                        }
                        // Returning false leaves the info event unconsumed; this listener only
                        // records and traces.
                        return false;
                    }

                });

                // Decides when loading is over from the buffering percentage the player reports.
                player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer player, int percent) {
                        int t = player.getCurrentPosition();
                        int dur = player.getDuration();
                        // A full buffer ends the test with the milliseconds since launch; for
                        // example a launch 3,450,000,000 ns earlier gives a time of 3450.
                        if (percent >= 100 && stopStreamingWhenBuffered) {
                            that.nanoEndTime = System.nanoTime();
                            eventListener.traceEvent("Video END OF LOADING");
                            mVideoView.setVisibility(View.GONE);
                            HashMap dic = new HashMap(3);
                            dic.put("time", (System.nanoTime() - nanoLaunchTime) / 1000000);
                            dic.put("status", QSTestStatus.ok);
                            dic.put("calculationType", QSTimeCalculation.specificTime);
                            testCompletionHandler.onSuccess(dic);
                        } else {
                            // When streaming continues after a full buffer, only the first 100
                            // percent update records the end of loading, for use by the completion
                            // listener.
                            if (percent >= 100 && firstTime) {
                                that.nanoEndTime = System.nanoTime();
                                eventListener.traceEvent("Video END OF LOADING");

                                firstTime = false;
                            }
                        }
                    }
                });

                // Reports the result only when streaming is not stopped on a full buffer.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer completedPlayer) {
                        eventListener.traceEvent("Video END OF READING");
                        if (!stopStreamingWhenBuffered) {
                            mVideoView.setVisibility(View.GONE);
                            HashMap dic = new HashMap(3);
                            // The time is the span from launch to the recorded end of loading, in
                            // milliseconds, not the time at which playback ended.
                            dic.put("time", (nanoEndTime - nanoLaunchTime) / 1000000);
                            dic.put("status", QSTestStatus.ok);
                            dic.put("calculationType", QSTimeCalculation.specificTime);
                            testCompletionHandler.onSuccess(dic);
                        }
                    }
                });
                //Return 1st status success to initialisation task
                testInitialisationCompletionHandler.onSuccess(null);
            }
        });
    }


}
