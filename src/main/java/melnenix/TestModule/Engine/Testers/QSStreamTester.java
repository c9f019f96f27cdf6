/*
 * Runs a video streaming test. It gets a playable stream address for a configured video id and
 * plays it in a VideoView placed in a host layout. It reports launch time, lag count and lag
 * duration through completion handlers. Callers place the view with setEmbeddedLayout, then call
 * initialize, which posts a preparation deadline, asks a web service for the address and reports
 * initialisation success once the MediaPlayer is prepared; doTest then posts a launch deadline and
 * starts playback. The player listeners share the launch, lag and progress fields with the
 * deadline runnables, handleTimeout and abort, and the test ends on full buffering or end of
 * playback, on a player error, a deadline or cancellation.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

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
import melnenix.Webservices.APIServices.QSYoutubeApiService;
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * QSLaggable exposes lagCount and lagDuration, which the info, buffering and completion listeners
 * below accumulate while the video plays.
 */
public class QSStreamTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable {

    static final String TAG = "QSStreamTester";
    /**
     * Anonymous listeners and runnables use this alias to read and write the inherited
     * nanoLaunchTime, nanoEndTime and launchDate fields.
     */
    final QSStreamTester that = this;

    //UI
    ViewGroup fullScreenTestView;

    /**
     * Created by setEmbeddedLayout; while it is still null, initialize fails at once with
     * notFound.
     */
    private VideoView mVideoView =null;

    /**
     * Decides where launch time is taken: from the rendering-start info event on API 17 and above,
     * otherwise at onPrepared.
     */
    boolean isApi17OrMore =  Build.VERSION.SDK_INT>=17;

    private ViewGroup parentView;
    /**
     * True once playback counts as started; both deadlines skip their report after that, and only
     * buffering that begins while it is true counts as lag.
     */
    private boolean launched = false;
    /**
     * Set when buffering starts before launch; the launch instant is then moved to the end of that
     * buffering.
     */
    boolean earlyBuffering = false;

    /**
     * Start of the buffering interval in progress, in System.nanoTime units; zero means no
     * interval is open, which is why every place that closes an interval checks for a value above
     * zero.
     */
    private long lagNanoStart = 0;

    /**
     * When true the test succeeds as soon as buffering reaches 100 percent instead of waiting for
     * playback to complete.
     */
    private boolean stopStreamingWhenBuffered = false;

    /**
     * Lets the 100 percent buffering update record nanoEndTime just once when the test runs to the
     * end of playback.
     */
    private boolean firstTime = true;
    private boolean mediaPlayerIsReady = false;
    private int lagCount=0;
    private long lagDuration = 0;
    /**
     * Playback position in milliseconds from the last buffering update; with currentBuffer, the
     * last buffering percentage, it feeds the result comments.
     */
    int currentPlayed = 0;
    int currentBuffer = 0;

    private long _nanostartTime = 0;

    /**
     * Set by handleTimeout and abort; late callbacks such as onPrepared, the deadline runnables
     * and the progress timer check it so they stop acting once the test was stopped.
     */
    private boolean _isCancelled = false;
    /**
     * Set when a success result has gone out, so the deadlines and repeated 100 percent buffering
     * updates report nothing more.
     */
    private boolean testIsFinished = false;
    private boolean timeoutWasReached = false;

    private ICompletionHandler testInitialisationCompletionHandler;
    private ICompletionHandler testCompletionHandler;

    private Runnable launchTimeoutRunnable;
    private Runnable initialisationTimeoutRunnable;
    /**
     * Orientation to restore in abort; setEmbeddedLayout replaces it with the host's requested
     * orientation before fullscreen forces landscape.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    Activity host;
    ViewGroup testLayout;
    ViewGroup hostRootView;


    OkHttpClient client;
    Request request;

    protected QueryYouTube mQueryYouTubeTask;

    private Timer timer;
    private Context context;
    /**
     * Built without a looper argument, so it is bound to the thread that constructs the tester;
     * both deadline runnables are posted to it, while uiHandler targets the main looper.
     */
    private Handler handler;
    private Handler uiHandler;

    /**
     * Stream address from the web service, or a string containing "YOUTUBE_QUERY_ERROR=" that
     * marks a failed lookup; preparePlayer only runs when that marker is absent.
     */
    String uriFromYoutubeId;


    /**
     * The action's extra must be a QSExtraConfigurationYoutube; this cast and the ones below fail
     * otherwise.
     */
    QSStreamTester(QSAction action, Context context) {
        super(action);
        this.context = context;
        stopStreamingWhenBuffered = ((QSExtraConfigurationYoutube)action.getExtra()).isFinishOnBuffered();
        handler = new Handler();
        uiHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void initialize(final ICompletionHandler testInitialisationCompletionHandler) {
        // setEmbeddedLayout has to run before this method, since it is what creates the VideoView.
        if(mVideoView== null){
            testInitialisationCompletionHandler.onError(QSTestError.notFound, "you must define an embedded layout for this test" , null );
            return;
        }

        this.testInitialisationCompletionHandler = testInitialisationCompletionHandler;
        // Preparation deadline: after the launch timeout it reports initialisationFailed only if
        // the player is still not prepared and nothing has stopped or launched the test;
        // onPrepared and the web service error paths remove it.
        initialisationTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if(!_isCancelled && !testIsFinished && !launched && ! mediaPlayerIsReady){
                    eventListener.traceEvent("Timeout : unable to prepare player in time");
                    HashMap hashResult = new HashMap(3);
                    hashResult.put("nanoEndTime", System.nanoTime());
                    hashResult.put("endTimeInMillis", System.currentTimeMillis());
                    // "time" carries the configured timeout and calculationType is specificTime,
                    // so the recorded duration is the deadline itself rather than a measured span.
                    hashResult.put("time",((QSExtraConfigurationYoutube)getAction().getExtra()).getLaunchTimeout());
                    hashResult.put("status", QSTestStatus.failed);
                    hashResult.put("calculationType",QSTimeCalculation.specificTime);

                    QSStreamTester.this.testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "unable to prepare player in time. isCancelled:" + _isCancelled + ";testIsFinished:" + testIsFinished + ";launched:" + launched + ";mediaPlayerIsReady:" + mediaPlayerIsReady, hashResult);
                    abort();
                }else{
                    Log.d(TAG, "initialisationTimeout was reached ==> isCancelled?" + _isCancelled + " testIsFinished?" + testIsFinished + " launched?" + launched);
                }
            }
        };

        // Posted before the lookup starts, so a slow web service response counts against the same
        // deadline as player preparation.
        handler.postDelayed(initialisationTimeoutRunnable, ((QSExtraConfigurationYoutube)getAction().getExtra()).getLaunchTimeout());
        getYoutubeSource();
    }

    @Override
    public void doTest(ICompletionHandler testCompletionHandler) throws QSTestException {
        this.testCompletionHandler = testCompletionHandler;
        // Launch deadline: if playback has not launched in time the test is reported through
        // onSuccess with status timeout, not as an error, and then aborted; a 15000 ms timeout
        // gives the trace "Video did not start in 15.0s".
        launchTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!_isCancelled && !testIsFinished && !launched) {
                    eventListener.traceEvent("Timeout : Video did not start in " + (((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout() / 1000f) + "s");
                    HashMap hashResult = new HashMap(3);

                    Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "end :" + System.nanoTime() + " elapsed = " +(System.nanoTime()-that.nanoLaunchTime));

                    hashResult.put("nanoLaunchTime", System.nanoTime());
                    hashResult.put("launchDate", new Date());
                    hashResult.put("time", ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout());
                    hashResult.put("status", QSTestStatus.timeout);
                    hashResult.put("calculationType", QSTimeCalculation.specificTime);

                    // Example: currentBuffer 40 and currentPlayed 12500 ms give "Timeout :
                    // buffering was 40% - reading was 12.5".
                    setComment("Timeout : buffering was " + currentBuffer + "% - reading was " + formatDecimalToDot(currentPlayed / 1000.0));
                    QSStreamTester.this.testCompletionHandler.onSuccess(hashResult);
                    abort();
                } else {
                    Log.d(TAG, "launchTimeout was reached ==> isCancelled?" + _isCancelled + " testIsFinished?" + testIsFinished + " launched?" + launched);
                }
            }

        };

        handler.postDelayed(launchTimeoutRunnable, ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout());
        // Playback starts here; the player is already prepared, and launch time is set later by
        // the listeners installed in preparePlayer.
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    public void doAfterTest(QSTestStatus executionStatus, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        // Nothing needs undoing after the test, so completion is reported at once with a null
        // result.
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // Closes any open lag interval so lagDuration includes buffering still running at the time
        // limit, then stops playback, marks the test cancelled and removes both deadlines.
        this.timeoutWasReached = true;
        if (lagNanoStart > 0) {
            lagDuration += System.nanoTime() - lagNanoStart;
            lagNanoStart = 0;
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }
        this._isCancelled = true;
        handler.removeCallbacks(launchTimeoutRunnable);
        handler.removeCallbacks(initialisationTimeoutRunnable);
        HashMap hashResult = new HashMap(2);

        if (that.nanoLaunchTime>0)
            hashResult.put("nanoLaunchTime", that.nanoLaunchTime);

        if(that.launchDate!=null)
            hashResult.put("launchDate", that.launchDate);

        // In endless mode reaching the time limit is the expected end, so the status is ok;
        // otherwise it is timeout.
        hashResult.put("status", getAction().isEndlessMode()?QSTestStatus.ok:QSTestStatus.timeout);
        return hashResult;
    }

    @Override
    public void abort() {
        // Undoes the fullscreen changes of setEmbeddedLayout and stops playback, the timer and
        // both deadlines; each step checks its own object for null, so abort can run before setup
        // finished or more than once.
        if (host != null) {
            host.setRequestedOrientation(savedOrientation);
        }
        if(hostRootView != null && fullScreenTestView != null) {
            hostRootView.removeView(fullScreenTestView);
        }
        this._isCancelled = true;
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }

        if (timer != null) {
            // Stops the progress timer started at rendering start; purge drops its cancelled task
            // from the queue.
            timer.cancel();
            timer.purge();
            timer = null;
        }

        handler.removeCallbacks(launchTimeoutRunnable);
        handler.removeCallbacks(initialisationTimeoutRunnable);
    }

    @Override
    public void setEmbeddedLayout(ViewGroup layout) throws QSTestException {
        // The layout's context is cast to Activity, so the layout must belong to an Activity.
        // Fullscreen puts the video in a new FrameLayout over the window's root view; otherwise it
        // fills a RelativeLayout (centred) or a LinearLayout, and any other layout type throws
        // wrongView.
        Context context = layout.getContext();
        this.testLayout = layout;
        this.mVideoView = new VideoView(context);
        this.host =(Activity) context;
        // Saved before fullscreen changes the orientation so abort can put it back.
        this.savedOrientation = host.getRequestedOrientation();

        if(((QSExtraConfigurationYoutube) getAction().getExtra()).isFullscreen()) {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            this.hostRootView = (ViewGroup) host.getWindow().getDecorView().getRootView();
            FrameLayout.LayoutParams params;

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenSizeWidth = displayMetrics.widthPixels;
            int screenSizeHeight = displayMetrics.heightPixels;

            // Height is passed as width and width as height, so metrics read in portrait such as
            // 1080x1920 give a 1920x1080 box matching the landscape orientation just requested.
            params = new FrameLayout.LayoutParams(screenSizeHeight, screenSizeWidth);

            params.setMargins(0, 0, 0, 0);

            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(params);
            mVideoView.setLayoutParams(params);

            fullScreenTestView.addView(mVideoView);

            hostRootView.addView(fullScreenTestView);

            // The overlay container replaces testLayout and gets an id computed from the given
            // layout's id.
            testLayout = fullScreenTestView;
            testLayout.setId(layout.getId()+123456);

            // Posted to the main looper so the overlay is raised above the other root children
            // after it has been added.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });

        } else if(layout instanceof RelativeLayout){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(params);
            layout.addView(mVideoView);
            parentView = layout;
        } else if(layout instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(params);
            layout.addView(mVideoView);
            parentView = layout;
        }else{
            throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
        }
    }

    /**
     * Forwards to the inherited setProgress.
     */
    private void updateProgress(float progress){
        super.setProgress(progress);
    }


    /**
     * lagCount counts buffering starts after launch and lagDuration sums their lengths in
     * nanoseconds; the setters overwrite the values the listeners accumulate.
     */
    @Override

    public int getLagCount() {
        return lagCount;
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
        return lagDuration;

    }
    /**
     * Asks the "youtube" service for a stream address for the configured quality and video id; the
     * call is enqueued, and its callbacks choose between preparePlayer and an initialisationFailed
     * report.
     */
    private void getYoutubeSource(){
        QSExtraConfigurationYoutube configuration = (QSExtraConfigurationYoutube) getAction().getExtra();
        QSYoutubeApiService service = ServiceGenerator.createService(QSYoutubeApiService.class,"youtube", ServiceGenerator.authenticator ,ApiResponseDeserialiser.class);
        Call<String> call = service.getYoutubeDLURL(configuration.getQuality().toString(),configuration.getVideoId());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A 200 response is read as JSON and its "content" string becomes the address; a
                // body that is not JSON or lacks that key yields the marker string, a 200 with
                // null body leaves the field as it was, and any other status yields a different
                // marker.
                if(response.code()==200){
                    if(response.body()!=null){
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            uriFromYoutubeId = obj.getString("content");
                        } catch (JSONException e) {
                            uriFromYoutubeId = "YOUTUBE_QUERY_ERROR=youtube_query_no_response";
                        }
                    }
                } else {
                    uriFromYoutubeId = "YOUTUBE_QUERY_ERROR=youtube_query_status_not_200";
                }
                if (!uriFromYoutubeId.contains("YOUTUBE_QUERY_ERROR=")) {
                    preparePlayer();
                } else {
                    HashMap hashResult = new HashMap(3);
                    hashResult.put("nanoEndTime", System.nanoTime());
                    hashResult.put("endTimeInMillis", System.currentTimeMillis());
                    hashResult.put("time", System.nanoTime());
                    hashResult.put("calculationType", QSTimeCalculation.defaultTime);
                    hashResult.put("status", QSTestStatus.failed);

                    // The preparation deadline is removed first so the initialisation failure is
                    // reported only once.
                    handler.removeCallbacks(initialisationTimeoutRunnable);
                    testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "error while retrieving youtube datas, code=" + uriFromYoutubeId
                            , hashResult);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                HashMap hashResult = new HashMap(3);
                hashResult.put("nanoEndTime", System.nanoTime());
                hashResult.put("endTimeInMillis", System.currentTimeMillis());
                hashResult.put("time", System.nanoTime());
                hashResult.put("calculationType", QSTimeCalculation.defaultTime);
                hashResult.put("status", QSTestStatus.failed);

                // Network or conversion failure; the message includes whatever uriFromYoutubeId
                // holds at this point.
                handler.removeCallbacks(initialisationTimeoutRunnable);
                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "error while retrieving youtube datas onFailure   , code=" + uriFromYoutubeId
                        , hashResult);
            }
        });
    }

    /**
     * Loads the address into the VideoView and installs a view-level error listener;
     * MediaPlayer-level listeners are installed once the player is prepared, and only then is
     * initialisation success reported.
     */
    private void preparePlayer() {
        mVideoView.setVisibility(View.VISIBLE);
        // From API 21 the address is URL-decoded before parsing, so "%3A" becomes ":" and "+"
        // becomes a space; older versions parse it as received.
        if (Build.VERSION.SDK_INT >= 21){
            mVideoView.setVideoURI(Uri.parse(getFormattedString(uriFromYoutubeId)));
        } else {
            mVideoView.setVideoURI(Uri.parse(uriFromYoutubeId));
        }
        mVideoView.setKeepScreenOn(true);

        //error listener
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Handles errors reported through the VideoView before preparation completes; the
            // comment records the error kind and its extra code.
            public boolean onError(MediaPlayer mp, int what, int extra) {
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
                HashMap hashResult = new HashMap(3);
                hashResult.put("time", System.currentTimeMillis());
                hashResult.put("calculationType",QSTimeCalculation.defaultTime);

                if (that.nanoLaunchTime>0)
                    hashResult.put("nanoLaunchTime", that.nanoLaunchTime);

                if(that.launchDate!=null)
                    hashResult.put("launchDate", that.launchDate);

                // A failure after some data came in is reported as dropped, otherwise as failed.
                if(getDataTransfered()>0)
                    hashResult.put("status", QSTestStatus.dropped);
                else
                    hashResult.put("status",QSTestStatus.failed);

                // Before doTest the error belongs to initialisation, so the status is forced to
                // failed and the test is aborted; after doTest it is reported as failedDuringTest
                // with no abort here.
                if(testCompletionHandler!= null)    //traces after launch
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", hashResult);
                else //traces when setup
                {
                    hashResult.put("status",QSTestStatus.failed);
                    testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "MEDIA_ERROR IN SETUP", hashResult);
                    abort();
                }
                return true;//en renvoyant true, le OnCompletionListener n'est pas appelé
            }

        });

        //prepared listener
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                eventListener.traceEvent("MediaPlayer_onPrepared");
                // Marks the player ready and removes the preparation deadline, so the deadline
                // cannot fail an initialisation that succeeded.
                mediaPlayerIsReady = true;
                handler.removeCallbacks(initialisationTimeoutRunnable);

                //onprepared but test timedout/cancelled
                if (_isCancelled) {
                    // The test was stopped while preparing: the player is released and nothing is
                    // reported.
                    Log.d(TAG, "MediaPlayer_onPrepared _isCancelled ");
                    mp.release();
                    return;
                }

                // Below API 17 there is no rendering-start info, so preparation completing counts
                // as the launch.
                if (!isApi17OrMore){
                    that.nanoLaunchTime = System.nanoTime();
                    launched = true;
                }

                mp.setOnVideoSizeChangedListener( new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width,int height) {
                        eventListener.traceEvent("VIDEO SIZE : w=" + width + " h=" + height);
                    }
                });

                // Replaces the error handling on the prepared player. Returning true keeps
                // MediaPlayer from calling OnCompletion after this error.
                mp.setOnErrorListener( new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        eventListener.traceEvent("ON ERROR what:"+what + " extra:" +extra);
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
                        switch(extra){
                            case MediaPlayer.MEDIA_ERROR_IO:
                                eventListener.traceEvent("MEDIA_ERROR_IO");
                                Log.w(TAG, "MEDIA_ERROR_IO");
                                //Occurs when network connectivity has failed or Uri path is invalid.
                                break;
                            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                                eventListener.traceEvent("MEDIA_ERROR_MALFORMED");
                                Log.w(TAG, "MEDIA_ERROR_MALFORMED");
                                //corrupted
                                break;
                            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                eventListener.traceEvent("MEDIA_ERROR_TIMED_OUT");
                                Log.w(TAG, "MEDIA_ERROR_TIMED_OUT");
                                break;
                            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                                eventListener.traceEvent("MEDIA_ERROR_UNSUPPORTED");
                                Log.w(TAG, "MEDIA_ERROR_UNSUPPORTED"); //data not supported
                                break;
                        }
                        mVideoView.setVisibility(View.GONE);
                        HashMap hashResult = new HashMap(3);
                        hashResult.put("time", System.currentTimeMillis());
                        if(that.nanoLaunchTime>0)
                            hashResult.put("nanoLaunchTime",that.nanoLaunchTime);
                        if(that.launchDate!=null)
                            hashResult.put("launchDate",that.launchDate);
                        hashResult.put("calculationType", QSTimeCalculation.defaultTime);
                        hashResult.put("status", QSTestStatus.failed);
                        // A null testCompletionHandler means doTest has not run yet, so the error
                        // is reported to initialisation and the test is aborted here.
                        if(testCompletionHandler!= null)
                            testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", hashResult);
                        else {
                            testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "MEDIA_ERROR IN SETUP", hashResult);
                            abort();
                        }

                        return true;
                    }
                });

                // Returning false at the end leaves each info event marked as not handled by this
                // listener.
                mp.setOnInfoListener( new MediaPlayer.OnInfoListener() {
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                                eventListener.traceEvent("BAD INTERLEAVING");
                                break;
                            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                                eventListener.traceEvent("MEDIA_INFO_METADATA_UPDATE");
                                break;
                            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                                eventListener.traceEvent("MEDIA_INFO_NOT_SEEKABLE");
                                break;
                            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                                eventListener.traceEvent("MEDIA_INFO_UNKNOWN");
                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                                eventListener.traceEvent("VIDEO TRACK LAGGING");
                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                // Launch is the first rendered frame, and the progress timer
                                // starts then. If buffering already began before launch, launched
                                // waits for that buffering to end, which resets the launch time: a
                                // frame at 1.0 s and early buffering ending at 1.8 s gives a
                                // launch at 1.8 s.
                                if (isApi17OrMore){
                                    that.nanoLaunchTime = System.nanoTime();
                                    eventListener.traceEvent("MediaPlayer RENDERING_START");

                                    Log.i("MP","timer start");
                                    timerCounter();

                                    if (!earlyBuffering)
                                        launched = true;
                                }
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                // After launch each buffering start opens a lag interval and
                                // counts one lag; before launch it only marks early buffering and
                                // is not counted.
                                if (launched){
                                    lagNanoStart = System.nanoTime();
                                    lagCount++;
                                    eventListener.traceEvent("BUFFERING_START");
                                }else{
                                    earlyBuffering = true;
                                    eventListener.traceEvent("EARLY-BUFFERING_START");
                                }
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                if (earlyBuffering){
                                    that.nanoLaunchTime = System.nanoTime();
                                    launched = true;
                                    earlyBuffering = false;
                                    eventListener.traceEvent("EARLY-BUFFERING_END");
                                } else {
                                    // Example: buffering starting at 3,000,000,000 ns and ending
                                    // at 3,400,000,000 ns adds 400,000,000 ns, 0.4 s, to
                                    // lagDuration; an end with no open interval is ignored.
                                    if (lagNanoStart>0){
                                        lagDuration += (System.nanoTime()-lagNanoStart);
                                        lagNanoStart = 0;

                                        Log.d(TAG, "BUFFERING_END, lagDuration = " + lagDuration+"  count ="+lagCount);
                                        eventListener.traceEvent("BUFFERING_END");
                                    }
                                }
                                break;

                        }
                        return false;
                    }
                });

                // BUFFERING UPDATE
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(final MediaPlayer mp, int percent) {
                        // Keeps the buffered percentage and the current position in milliseconds
                        // for the result comments.
                        currentBuffer = percent;
                        mp.getCurrentPosition();
                        mp.getDuration();
                        currentPlayed = mp.getCurrentPosition();
                        // With finish-on-buffered the first update at 100 percent ends the test
                        // successfully; testIsFinished makes later 100 percent updates return
                        // early.
                        if(percent>=100 && stopStreamingWhenBuffered){
                            if (testIsFinished)
                                return;
                            testIsFinished = true;
                            that.nanoEndTime = System.nanoTime();
                            eventListener.traceEvent("Video END OF LOADING");
                            //increment lagDuration
                            if (lagNanoStart>0){
                                lagDuration += (System.nanoTime()-lagNanoStart);
                                lagNanoStart = 0;
                            }
                            mVideoView.setVisibility(View.GONE);
                            HashMap hashResult = new HashMap(3);

                            Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "end :" + System.nanoTime() + " elapsed = " +(System.nanoTime()-that.nanoLaunchTime));

                            if (that.nanoLaunchTime>0)
                                hashResult.put("nanoLaunchTime",that.nanoLaunchTime);

                            if(that.launchDate!=null)
                                hashResult.put("launchDate",that.launchDate);

                            hashResult.put("nanoEndTime", System.nanoTime());
                            hashResult.put("endTimeInMillis", System.currentTimeMillis());
                            hashResult.put("time", System.currentTimeMillis());
                            hashResult.put("status", QSTestStatus.ok);
                            hashResult.put("calculationType", QSTimeCalculation.defaultTime);


                            // Total time is now minus launch in milliseconds: launch at
                            // 2,000,000,000 ns and now at 7,500,000,000 ns gives "Total Time
                            // 5500ms".
                            setComment("OK:Total Time " + (System.nanoTime()-that.nanoLaunchTime)/1000000 + "ms - reading was " + formatDecimalToDot(currentPlayed / 1000.0));
                            testCompletionHandler.onSuccess(hashResult);
                        }else if(percent>=100 && firstTime){
                            that.nanoEndTime = System.nanoTime();
                            eventListener.traceEvent("Video END OF LOADING");
                            firstTime = false;
                        }

                    }
                });
                // When the test does not stop at full buffering, end of playback is the success
                // path; with finish-on-buffered the trace is its only effect.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        eventListener.traceEvent("Video END OF READING");
                        if(!stopStreamingWhenBuffered) {
                            testIsFinished = true;
                            mVideoView.setVisibility(View.GONE);
                            //increment lagDuration
                            if (lagNanoStart>0){
                                lagDuration += (System.nanoTime()-lagNanoStart);
                                lagNanoStart = 0;
                            }
                            HashMap hashResult = new HashMap(3);

                            Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "  _nanoEndTime :" + that.nanoEndTime+ "end :" + System.nanoTime() + " elapsed = " +(System.nanoTime()-that.nanoLaunchTime) + "  real elapsed =" + (that.nanoEndTime-that.nanoLaunchTime));

                            if (that.nanoLaunchTime>0)
                                hashResult.put("nanoLaunchTime",that.nanoLaunchTime);

                            if(that.launchDate!=null)
                                hashResult.put("launchDate",that.launchDate);

                            hashResult.put("nanoEndTime", that.nanoEndTime);
                            hashResult.put("endTimeInMillis", System.currentTimeMillis());
                            hashResult.put("time", System.currentTimeMillis());
                            hashResult.put("status", QSTestStatus.ok);
                            hashResult.put("calculationType", QSTimeCalculation.defaultTime);
                            setComment("OK:Total Time " + (System.nanoTime()-that.nanoLaunchTime)/1000000 + "ms - reading was " + formatDecimalToDot(currentPlayed / 1000.0));
                            testCompletionHandler.onSuccess(hashResult);
                        }
                    }
                });

                // Initialisation succeeds only after every player listener is in place, so
                // playback started by doTest cannot happen before them.
                testInitialisationCompletionHandler.onSuccess(null);
            }
        });
    }



    /**
     * Decodes percent-escapes as UTF-8; null is returned only if that encoding were unsupported,
     * and every Java platform must support UTF-8.
     */
    protected String getFormattedString(String string) {
        try {
            return URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }





    /**
     * Looks up the stream address with QueryYouTube on a background thread, stores it in
     * uriFromYoutubeId and then, on the main thread, checks it against the same error marker as
     * the web service path.
     */
    private class YoutubeDatasAsyncTask extends AsyncTask<Object, Object,String> {

        ICompletionHandler iCompletionHandler;

        void setCompletionHandler(ICompletionHandler iCompletionHandler) {
            this.iCompletionHandler = iCompletionHandler;
        }

        protected String doInBackground(Object... object) {


            // Runs on the worker thread; the query gets the video id, the quality as a string, the
            // context and the https flag from the configuration.
            mQueryYouTubeTask = new QueryYouTube(((QSExtraConfigurationYoutube) getAction().getExtra()).getVideoId(), ((QSExtraConfigurationYoutube) getAction().getExtra()).getQuality() + "", context,((QSExtraConfigurationYoutube) getAction().getExtra()).isHttps());
            uriFromYoutubeId = mQueryYouTubeTask.getlUriStr();

            return uriFromYoutubeId;
        }
        protected void onProgressUpdate(Object... progress) {
        }
        protected void onPostExecute(String url) {
            // The test was stopped while the lookup ran, so nothing further is prepared or
            // reported.
            if (_isCancelled){
                Log.d(TAG,"onPostExecute : test _isCancelled, stopping");
                return;
            }
            if (!uriFromYoutubeId.contains("YOUTUBE_QUERY_ERROR=")) {
                preparePlayer();
            } else {
                HashMap hashResult = new HashMap(3);
                hashResult.put("nanoEndTime", System.nanoTime());
                hashResult.put("endTimeInMillis", System.currentTimeMillis());
                hashResult.put("time", System.nanoTime());
                hashResult.put("calculationType",QSTimeCalculation.defaultTime);
                hashResult.put("status", QSTestStatus.failed);

                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "error while retrieving youtube datas, code=" + uriFromYoutubeId
                        , hashResult);
            }
        }
    }

    /**
     * Every 500 ms from the moment it is called, on the Timer's own thread, reports playback
     * progress as a percentage while the test does not finish on buffering and the video is
     * playing. Example: position 30000 ms of 120000 ms gives 25.0. An IllegalStateException from
     * the player is caught so the task keeps running.
     */
    private void timerCounter() {
        timer = new Timer();

        TimerTask progressTask = new TimerTask() {
            @Override
            public void run() {
                if (!stopStreamingWhenBuffered) {
                    try {
                        if (mVideoView != null && mediaPlayerIsReady&& !_isCancelled && mVideoView.isPlaying()) {

                            that.setProgress(100.0f * mVideoView.getCurrentPosition() / mVideoView.getDuration());
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        timer.schedule(progressTask, 0, 500);
    }

    /**
     * Formats with at most two decimals and a dot separator whatever the default locale: 12.5
     * gives "12.5" and 3.0 gives "3".
     */
    private String formatDecimalToDot(double d){
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        return new DecimalFormat("#.##", symbols).format(d);
    }

}
