/*
 * Waits for the action's timeout while reporting elapsed-time progress. initialize resets progress
 * and succeeds at once; doTest schedules a Timer that recomputes progress and never calls its
 * handler. The timer runs until handleTimeout or abort cancels it, and handleTimeout reports ok in
 * endless mode and timeout otherwise.
 */
package melnenix.TestModule.Engine.Testers;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSWaitTester extends QSGenericTester {

    final QSWaitTester that = this;
    /**
     * Cancelled and set to null by abort, so one instance serves a single run.
     */
    Timer mTimer = new Timer();
    TimerTask mTimertask = new TimerTask() {
        @Override
        public void run() {
        }

    };

    QSWaitTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler iCompletionHandler) {
        // Resets progress so a new run starts at 0.
        super.setProgress(0);
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler iCompletionHandler) throws QSTestException {

        Long startDate = new Date().getTime();
        // The timeout is in seconds but is passed here as the period in milliseconds (at least 1,
        // which Timer requires). With a timeout of 30, progress is refreshed every 30 ms, and it
        // reaches 100 after 30 000 ms.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A zero timeout would make the divisor zero, so progress is set to 100 directly.
                if (that.getAction().getTimeout() == 0) {
                    that.setProgress(100);
                } else
                    that.setProgress(((new Date().getTime() - startDate) * 100) / (that.getAction().getTimeout() * 1000.0f));


            }
        }, 0, Math.max(1, super.getAction().getTimeout()));

    }

    @Override
    public void doAfterTest(QSTestStatus withStatus, QSTestMetrics withMetrics, ICompletionHandler iCompletionHandler) {
        iCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        abort();
        HashMap eventDictionary = new HashMap(2);
        if (that.nanoLaunchTime > 0) {
            eventDictionary.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if (that.launchDate != null) {
            eventDictionary.put("launchDate", that.launchDate);
        }
        eventDictionary.put("status", that.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return eventDictionary;
    }

    @Override
    public void abort() {
        // The null checks make a second abort, such as one from handleTimeout after an explicit
        // abort, do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimertask != null) {
            mTimertask.cancel();
            mTimertask = null;
        }
    }
}
