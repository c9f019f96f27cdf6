/*
 * Runs a live audio stream playback test and measures it. initialize fetches the stream URL
 * through an asynchronous Retrofit call. preparePlayer then loads that URL into the VideoView
 * built by setEmbeddedLayout, and it reports readiness once the player is prepared. doTest starts
 * playback, and MediaPlayer listeners record the launch moment. They also count buffering stalls
 * after launch as lags and sum their duration. The test reports success with the milliseconds
 * elapsed since launch once buffering reaches 100 percent. The shared mVideoView means
 * setEmbeddedLayout must run before initialize and doTest, while handleTimeout and abort stop
 * playback and set the cancel flag checked in onPrepared.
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

import java.util.HashMap;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationAudioLive;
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

public class QSAudioLiveTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable {

    private static final String TAG = "AudioLiveStreamingTest";

    private Context context;
    /**
     * Created in setEmbeddedLayout; preparePlayer, doTest, handleTimeout and abort all act on it,
     * so it stays null until a layout is set.
     */
    private VideoView mVideoView;
    private ViewGroup parentView ;
    /**
     * Set by handleTimeout and abort; onPrepared checks it so a player that finishes preparing
     * after cancellation is released instead of reported ready.
     */
    private boolean _isCancelled = false;
    /**
     * System.nanoTime() at the moment playback counts as launched; the success time is measured
     * from here, e.g. launch at 2,000,000,000 ns and end at 5,500,000,000 ns gives 3500 ms.
     */
    private long _nanolaunchTime = 0;
    /**
     * Created with no looper argument, so it binds to the constructing thread's looper; initialize
     * posts the API request through it.
     */
    Handler handler;
    boolean loadingFinished = false;
    boolean isPlaying = false;
    private boolean loading = false;
    /**
     * Set only by doTest, so it is null during preparation; the VideoView error listener uses that
     * null to send early errors to the initialisation handler instead.
     */
    private ICompletionHandler testCompletionHandler;
    /**
     * Kept from initialize so the player listeners can report preparation success or failure
     * later, after the API callback has returned.
     */
    private ICompletionHandler testInitialisationCompletionHandler;

    /**
     * Bound to the main looper so view work posted from setEmbeddedLayout runs on the UI thread.
     */
    private Handler uiHandler;
    /**
     * Becomes true once playback counts as started; before that, buffering is treated as start-up
     * rather than a lag.
     */
    private boolean launched=false;
    /**
     * Lets the end-of-loading trace fire only once when the test keeps streaming after full
     * buffering.
     */
    private boolean firstTime = true;
    /**
     * While true, the test ends as soon as buffering reaches 100 percent, and the completion
     * listener reports nothing.
     */
    private boolean stopStreamingWhenBuffered = true;
    private int lagCount = 0;
    /**
     * Total stall time in nanoseconds, built from closed BUFFERING_START/BUFFERING_END pairs and
     * any stall still open at timeout.
     */
    private long lagDuration = 0 ;
    /**
     * nanoTime when the current stall began; 0 means no stall is open.
     */
    private long lagNanoStart = 0;
    private long lagNanoTotalTime  = 0 ;
    private long _nanoEndTime = 0 ;
    /**
     * Exists only in full-screen mode, as an overlay added to the window's root view; abort
     * removes it.
     */
    ViewGroup fullScreenTestView ;
    ViewGroup testLayout ;
    ViewGroup hostRootView ;
    Activity host ;
    boolean isApiBetween17And23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
    boolean isApi23OrMore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /**
     * Decides how launch is detected, from the prepared callback or from the RENDERING_START info
     * event.
     */
    boolean isApi17OrMore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ;
    /**
     * Set when buffering starts before launch; launch is then deferred to BUFFERING_END, and a
     * RENDERING_START arriving meanwhile does not mark it.
     */
    boolean earlyBuffering = false ;
    /**
     * Alias of this for use inside the anonymous callbacks.
     */
    QSAudioLiveTester that ;
    String audioStreamUrl;

    /**
     * Must be constructed on a thread with a Looper, because new Handler() without arguments binds
     * to the current thread's looper.
     */
    QSAudioLiveTester(QSAction action, Context context) {
        super(action);
        this.context = context;
        handler = new Handler();
        uiHandler = new Handler(context.getMainLooper());
        that = this ;
    }

    /**
     * Requests the stream URL on the handler's thread; a 200 reply continues to preparePlayer,
     * which later calls completionHandler.onSuccess, and any other reply or a network failure
     * calls onError immediately.
     */
    @Override
    public void initialize(final ICompletionHandler completionHandler) {

        testInitialisationCompletionHandler = completionHandler ;

        handler.post(new Runnable() {
            @Override
            public void run() {
                QSLiveStreamingApi service = ServiceGenerator.createService(QSLiveStreamingApi.class, "", ServiceGenerator.authenticator, LiveStreamingApiResponseDeserialiser.class);

                final Call<LiveStreamApiResponse> call = service.getLiveStream(getAction().getResource());
                call.enqueue(new Callback<LiveStreamApiResponse>() {
                    @Override
                    public void onResponse(Call<LiveStreamApiResponse> call, Response<LiveStreamApiResponse> response) {
                        Log.d(TAG,"onResponse");
                        // Only status 200 is accepted; any other code, including other 2xx codes,
                        // is treated as an API error.
                        if (response.code() == 200) {

                            that.audioStreamUrl = response.body().url ;
                            Log.d(TAG,"url =>"+that.audioStreamUrl);
                            // Success is not reported here; it waits for onPrepared, after the
                            // player listeners are installed.
                            preparePlayer();

                        } else {
                            Log.e(TAG, "api error :" + response.message());

                            QSAudioLiveTester.this.setComment("api error : "+response.message() +" "+response.code());
                            // Both error paths send the same keys, so the caller can read the end
                            // times, time source and status uniformly.
                            HashMap<String,Object> completionInfo = new HashMap<>(4) ;
                            completionInfo.put("nanoEndTime", System.nanoTime());
                            completionInfo.put("endTimeInMillis", System.currentTimeMillis());
                            completionInfo.put("time", System.currentTimeMillis());
                            completionInfo.put("calculationType", QSTimeCalculation.defaultTime);
                            completionInfo.put("status", QSTestStatus.failed);
                            completionHandler.onError(QSTestError.initialisationFailed, response.message(), completionInfo);

                        }
                    }

                    @Override
                    public void onFailure(Call<LiveStreamApiResponse> call, Throwable t) {
                        Log.e(TAG, "api error :" + t.getMessage());

                        QSAudioLiveTester.this.setComment("api error : "+t.getMessage());
                        HashMap<String,Object> completionInfo = new HashMap<>(4) ;
                        completionInfo.put("nanoEndTime", System.nanoTime());
                        completionInfo.put("endTimeInMillis", System.currentTimeMillis());
                        completionInfo.put("time", System.currentTimeMillis());
                        completionInfo.put("calculationType", QSTimeCalculation.defaultTime);
                        // A transport failure is reported as offline, while an HTTP error reply is
                        // reported as failed.
                        completionInfo.put("status", QSTestStatus.offline);
                        completionHandler.onError(QSTestError.initialisationFailed, t.getMessage(), completionInfo);
                    }
                });
            }
        });

    }

    /**
     * Stores the handler before starting playback so that listeners firing during playback can
     * report through it; this needs preparePlayer to have run on mVideoView.
     */
    @Override
    public void doTest(ICompletionHandler handler) throws QSTestException {
        this.testCompletionHandler = handler ;

        mVideoView.requestFocus();

        mVideoView.start();

    }

    /**
     * Nothing remains to clean up after the test, so success is reported at once with no data.
     */
    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics metrics,  ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    /**
     * Closes any stall still open so its time counts, e.g. a stall begun at 10 s with timeout at
     * 13 s adds 3,000,000,000 ns to lagDuration. It then stops playback and returns the status.
     */
    @Override
    public HashMap handleTimeout() {


        if(lagNanoStart>0)
        {
            lagDuration +=System.nanoTime() - lagNanoStart ;
            lagNanoStart = 0;
        }
        if (mVideoView != null)
        {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);

        }
        _isCancelled = true ;

        HashMap<String,Object> completionInfo = new HashMap<>(2) ;

        // Launch keys are added only when the inherited launch values have been set.
        if(that.nanoLaunchTime>0)
            completionInfo.put("nanoLaunchTime", that.nanoLaunchTime);
        if(that.launchDate != null)
            completionInfo.put("launchDate", that.launchDate);

        // In endless mode, reaching the timeout is the normal end, so it reports ok instead of
        // timeout.
        completionInfo.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return completionInfo;
    }


    /**
     * Undoes what setEmbeddedLayout changed by restoring portrait orientation and removing the
     * full-screen overlay, then cancels playback like handleTimeout but without building
     * completion data.
     */
    @Override
    public void abort() {
        if(host != null)
        host.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if(hostRootView != null && fullScreenTestView != null)
            hostRootView.removeView(fullScreenTestView);
        _isCancelled = true ;
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * The parent view's context must be an Activity, because the cast to Activity throws
     * otherwise; the extra configuration must be a QSExtraConfigurationAudioLive for the same
     * reason.
     */
    @Override
    public void setEmbeddedLayout(ViewGroup parentView) throws QSTestException {
        Context context = parentView.getContext();
        testLayout = parentView ;
        mVideoView = new VideoView(context);
        host = (Activity)context;
        if (((QSExtraConfigurationAudioLive) getAction().getExtra()).isFullscreen()) {

            host.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            hostRootView = (ViewGroup) host.getWindow().getDecorView().getRootView();

            // width and height are swapped because the activity is switched to landscape
            FrameLayout.LayoutParams params;
            // For example, a 1080x1920 portrait screen gives params 1920 wide by 1080 high for the
            // landscape overlay.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            params = new FrameLayout.LayoutParams(h, w);
            params.setMargins(0, 0, 0, 0);
            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(params);

            mVideoView.setLayoutParams(params);

            fullScreenTestView.addView(mVideoView);
            // Adding to the decor root puts the player over the whole window rather than inside
            // parentView.
            hostRootView.addView(fullScreenTestView);

            testLayout = fullScreenTestView;

            testLayout.setId(parentView.getId() + 1234567);

            // Posted to the main looper so that raising and redrawing the overlay happen after it
            // has been added.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });


        }
        else
        {
            // The layout params class must match the parent type, so only RelativeLayout and
            // LinearLayout parents are supported.
            host.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (parentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(params);
                parentView.addView(mVideoView);
                this.parentView =parentView;
            }
            else if (parentView instanceof LinearLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mVideoView.setLayoutParams(params);
                parentView.addView(mVideoView);
                this.parentView =parentView;
            }
            else {
                // The throw happens after mVideoView and host have been assigned, so they stay set
                // even though the view was not attached.
                throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
            }


        }



    }

    /**
     * Lag values are read and written through the QSLaggable interface; the count grows only on
     * BUFFERING_START after launch.
     */
    @Override
    public int getLagCount() {
        return this.lagCount ;
    }
    @Override
    public void setLagCount(int lagCount) {
        this.lagCount = lagCount ;
    }


    @Override
    public void setLagDuration(long lagDuration) {
        this.lagDuration = lagDuration ;
    }

    /**
     * Returned in nanoseconds, because every addition to lagDuration subtracts nanoTime values.
     */
    @Override
    public long getLagDuration() {
        return this.lagDuration ;
    }

    /**
     * Returns false as soon as any video track appears, and true only if at least one audio track
     * was seen; an empty track list yields false. getTrackInfo needs API 16, and it is only
     * reached on API 17 or later.
     */
    private static boolean isAudioOnly(MediaPlayer mediaPlayer) {
        boolean hasAudio = false;
        for (MediaPlayer.TrackInfo info : mediaPlayer.getTrackInfo()) {
            if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO)
                return false;
            if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
                hasAudio = true;
        }
        return hasAudio;
    }

    /**
     * Loads the stream URL into the VideoView and registers an error listener covering
     * preparation. The prepared callback installs the MediaPlayer-level listeners and then signals
     * that initialisation succeeded.
     */
    private void preparePlayer()
    {
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(that.audioStreamUrl));
        mVideoView.setKeepScreenOn(true);


        // Handles errors raised by the VideoView before or during playback; it hides the view and
        // reports through whichever completion handler applies at that point.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {


                switch (what){

                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:

                        eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");
                        setComment("Media error server died -extra:"+extra);
                        break;

                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:

                        eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                        setComment("Media error not valid for progressive playback -extra:"+extra);
                        break;

                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:

                        eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");
                        setComment("Cannot play video -extra:"+extra);
                        break;
                }
                mVideoView.setVisibility(View.GONE);
                HashMap<String,Object> completionInfo = new HashMap<>(3) ;
                completionInfo.put("time", System.currentTimeMillis());
                completionInfo.put("calculationType", QSTimeCalculation.defaultTime);
                // Any data already transferred means the stream started and was lost, so it is
                // reported as dropped; otherwise it failed outright.
                if( getDataTransfered() > 0)
                    completionInfo.put("status", QSTestStatus.dropped);
                else
                    completionInfo.put("status", QSTestStatus.failed);
                if (testCompletionHandler == null)
                    testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "MEDIA_ERROR", completionInfo);
                else
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", completionInfo);

                // Returning true marks the error as handled.
                return true;
            }
        });


        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {


                eventListener.traceEvent("MediaPlayer_onPrepared");


                // Cancellation may arrive while preparation is still running; releasing the player
                // here stops playback from starting after a timeout or abort.
                if (_isCancelled) {
                    Log.d(TAG,"MediaPlayer_onPrepared _isCancelled ");
                    mediaPlayer.release();
                    return;
                }

                // before API 17 there is no RENDERING_START info, so playback counts as launched once prepared
                if(!isApi17OrMore)
                {
                    _nanolaunchTime = System.nanoTime() ;
                    launched = true ;

                }
                // an audio-only stream never sends RENDERING_START, so it counts as launched once prepared
                else if(isAudioOnly(mediaPlayer))
                {
                    _nanolaunchTime = System.nanoTime() ;
                    launched = true ;
                }


                // The size callback is used only for tracing.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {




                        eventListener.traceEvent("VIDEO SIZE : w=" + width + " h=" + height);


                    }
                });
                // Installed directly on the MediaPlayer once prepared. It always reports through
                // testCompletionHandler as failedDuringTest, since by then the test phase is
                // expected.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {


                        eventListener.traceEvent("ON ERROR what:"+what+" extra:"+extra);
                        switch (what) {
                            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:

                                eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");

                                break;

                            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:

                                eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");

                                break;

                            case MediaPlayer.MEDIA_ERROR_UNKNOWN:

                                eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");

                                break;
                        }
                        mVideoView.setVisibility(View.GONE);

                        HashMap<String,Object> completionInfo = new HashMap<>(3) ;
                        completionInfo.put("time", System.currentTimeMillis());
                        completionInfo.put("calculationType", QSTimeCalculation.defaultTime);
                        if( getDataTransfered() > 0)
                            completionInfo.put("status", QSTestStatus.dropped);
                        else
                            completionInfo.put("status", QSTestStatus.failed);
                        testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", completionInfo);

                        // Returning true keeps MediaPlayer from calling the OnCompletionListener,
                        // which reports success, after this error.
                        return true;
                    }
                });
                // Drives the launch and lag bookkeeping from MediaPlayer info events; returning
                // false at the end leaves the events otherwise unhandled.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                            {

                                eventListener.traceEvent("MEDIA_INFO_UNKNOWN");

                                break;
                            }
                            // The launch time is refreshed on each rendering start, but launched
                            // is set only when no early buffering is pending.
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {


                                if(isApi17OrMore)
                                {
                                    _nanolaunchTime = System.nanoTime() ;

                                    eventListener.traceEvent("MediaPlayer RENDERING_START");

                                    if(!earlyBuffering)
                                        launched =true ;
                                }


                                break;
                            }

                            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:

                                eventListener.traceEvent("BAD INTERLEAVING");


                                break;
                            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:

                                eventListener.traceEvent("MEDIA_INFO_NOT_SEEKABLE");

                                break;
                            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:

                                eventListener.traceEvent("MEDIA_INFO_METADATA_UPDATE");

                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:

                                eventListener.traceEvent("VIDEO TRACK LAGGING");

                                break;


                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            {
                                // buffering before launch is not counted as a lag
                                if (launched)
                                {
                                    // Each stall after launch opens a lag interval, which
                                    // BUFFERING_END or handleTimeout closes.
                                    lagNanoStart = System.nanoTime();

                                    lagCount++;
                                    eventListener.traceEvent("BUFFERING_START");
                                }
                                else
                                {
                                    earlyBuffering = true ;
                                    eventListener.traceEvent("EARLY-BUFFERING_START");
                                }
                                break;
                            }

                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            {
                                // The end of start-up buffering is taken as the real launch, so
                                // the measured time starts only after the initial fill.
                                if(earlyBuffering)
                                {
                                    _nanolaunchTime = System.nanoTime() ;
                                    launched = true ;
                                    earlyBuffering = false ;

                                    eventListener.traceEvent("EARLY-BUFFERING_END");
                                }
                                else {


                                    // Closes the open stall, e.g. a start at 4.0 s and an end at
                                    // 4.8 s adds 800,000,000 ns, and resetting to 0 prevents a
                                    // repeated END from counting twice.
                                    if (lagNanoStart > 0) {
                                        lagDuration += (System.nanoTime() - lagNanoStart);
                                        lagNanoStart = 0;
                                        Log.d(TAG,"BUFFERING_END, lagDuration = " + lagDuration + "  count =" + lagCount);
                                        eventListener.traceEvent("BUFFERING_END");
                                    }
                                }
                                break;
                            }
                            default:
                            {
                            }
                        }
                        return false;
                    }
                });


                // percent is how much of the stream has been buffered; reaching 100 ends the test
                // when stopStreamingWhenBuffered is set, or otherwise only traces end of loading
                // once.
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {

                        int currentPosition = mp.getCurrentPosition();
                        int duration = mp.getDuration();


                        if(percent >=100 && stopStreamingWhenBuffered )
                        {
                            _nanoEndTime= System.nanoTime();

                            eventListener.traceEvent("Video END OF LOADING");


                            mVideoView.setVisibility(View.GONE);

                            HashMap<String, Object> completionInfo = new HashMap<>(3);


                            Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + _nanolaunchTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - _nanolaunchTime));
                            // Integer division converts nanoseconds to whole milliseconds,
                            // truncating, e.g. 3,499,999,999 ns becomes 3499.
                            completionInfo.put("time", (System.nanoTime() - _nanolaunchTime) / 1000000);
                            completionInfo.put("status", QSTestStatus.ok);
                            completionInfo.put("calculationType", QSTimeCalculation.specificTime);

                            testCompletionHandler.onSuccess(completionInfo);

                        }
                        else if(percent >=100 && firstTime)
                        {
                            _nanoEndTime= System.nanoTime();

                            eventListener.traceEvent("Video END OF LOADING");

                            firstTime = false ;
                        }

                    }

                });


                // Reports success at the end of playback only when the test is not stopped at full
                // buffering.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        eventListener.traceEvent("Video END OF READING");

                        if(!stopStreamingWhenBuffered) {
                            mVideoView.setVisibility(View.GONE);
                            HashMap<String, Object> completionInfo = new HashMap<>(3);



                            Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + _nanolaunchTime+ "end :" + System.nanoTime() + " elapsed = "+ (System.nanoTime()- _nanolaunchTime) ) ;
                            completionInfo.put("time", (System.nanoTime() - _nanolaunchTime) / 1000000);
                            completionInfo.put("status", QSTestStatus.ok);
                            completionInfo.put("calculationType", QSTimeCalculation.specificTime);

                            testCompletionHandler.onSuccess(completionInfo);
                        }
                    }
                });

                // Sent last, so that every listener is in place before the caller moves on to
                // doTest.
                testInitialisationCompletionHandler.onSuccess(null);

            }


        });
    }

}
