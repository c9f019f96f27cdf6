/*
 * Base class for the testers. It holds the action being run, progress, the cumulative byte count,
 * an event listener, a free-text comment and launch and end timestamps, all read and written by
 * subclasses. Subclasses go through initialize, doTest and doAfterTest, each finishing through an
 * ICompletionHandler. handleTimeout returns a result map, and abort stops work early. buildTester
 * picks the concrete tester from the action's type.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public abstract class QSGenericTester {

    public QSAction action;

    /**
     * Two separate progress values, each with its own accessor pair. setProgress writes only
     * progress, which is the value getProgress returns.
     */
    private float _progress ;
    private float progress ;
    /**
     * Cumulative bytes moved, set by subclasses. The shown testers treat zero or less as a failed
     * transfer.
     */
    private long dataTransfered ;

    protected IQSEventListener eventListener;

    protected String comment = null;

    protected Date launchDate = null;
    /**
     * The nano times start at 0 and the dates at null, which lets subclasses tell whether a time
     * was recorded.
     */
    protected Long nanoLaunchTime = (long) 0;
    protected Date endDate  = null;
    protected Long nanoEndTime = (long) 0;

    abstract public void initialize(ICompletionHandler iCompletionHandler);
    abstract public void doTest(ICompletionHandler iCompletionHandler) throws QSTestException;
    abstract public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler iCompletionHandler);
    abstract public HashMap handleTimeout();
    abstract public void abort();

    /**
     * Package-private, so only classes in this package can extend it.
     */
    QSGenericTester(QSAction action) {
        this.action = action;
    }
    /**
     * Returns null for any type without a case, so callers must check the result. The context is
     * passed only to testers whose constructors take one.
     */
    public static QSGenericTester buildTester(QSAction action,Context context,QSScenarioConfiguration scenario){
        switch ((action.getType())){

            case latency:
                return new QSLatencyTester(action);
            case request:
                return new QSRequestTester(action);
            // The download type maps to the multi-threaded tester.
            case download:
                return new QSMultiThreadDownloadTester(action);
            // Both upload variants share one tester.
            case uploadEmbedded:
            case uploadGenerated:
                return new QSUploadTester(action,context);
            case stream:
                return new QSStreamTester(action,context);
            case streaming:
                return new QSHLSStreamTester(action,context);
            case sms:
                return new QSSmsTester(action);
            case ping:
                return new QSPingTester(action);
            case pingTCP:
                return new QSPingTCPTester(action);
            case youtube:
                return new QSYoutubeIframeTester(action);
            case web:
                return new QSWebTester(action);
            case audioLive:
                return new QSAudioLiveTester(action,context);
            case tvLive:
                return new QSTvLiveTester(action,context);
            case twitterPost:
                return new QSTwitterTester(action,context);
            case call:
                // The cast throws ClassCastException unless the extra is a call configuration.
                // Switching on a null mode throws NullPointerException.
                QSExtraConfigurationCall extra = (QSExtraConfigurationCall)action.getExtra();
                QSCallTestMode mode = extra.getMode();
                switch (mode){

                    case dialer:
                       return new QSCallTesterWithDialer(action);
                    case standard:
                       return new QSCallTester(action);
                    default:
                       // other call modes fall back to the SMS tester
                       return new QSSmsTester(action);
                }
            case wait:
                return new QSWaitTester(action);
        }
        return null;
    }

    public QSAction getAction() {
        return action;
    }

    public void setAction(QSAction action) {
        this.action = action;
    }

    public float get_progress() {
        return _progress;
    }

    public void set_progress(float _progress) {
        this._progress = _progress;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getDataTransfered() {
        return dataTransfered;
    }

    public void setDataTransfered(long dataTransfered) {
        this.dataTransfered = dataTransfered;
    }

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener){
        this.eventListener = eventListener;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
