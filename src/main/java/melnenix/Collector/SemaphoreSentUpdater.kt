/*
 * Runs on poolForMonitorSessions after a semaphore upload gets a positive server session id. It
 * marks the session and every monitoring log stored under its local id as sent, then saves them.
 * It returns whatever the session DAO update returns.
 */
package melnenix.Collector

import android.util.Log

import java.util.concurrent.Callable

import melnenix.QOSI

class SemaphoreSentUpdater(private val callback: SemaphoreUploadCallback) : Callable<Any> {

    override fun call(): Any {

        Log.d(QSDataCollector.TAG, "it.isStandAlone = "+ callback.task.session.isStandAlone + "  QOSI.isMonitoring()="+QOSI.isMonitoring() + "  QOSI.getMonitoringSessionId()="+ QOSI.getMonitoringSessionId() + " it.id.toLong()="+ callback.task.session.id.toLong())

        callback.task.session.isSent = true

        // Progress value 1 is reported before any of the log or session writes below run.
        if (callback.task.uploader.delegate != null) callback.task.uploader.delegate.didUploadResults(
            1
        )

        for (log in callback.task.uploader.db.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(
            callback.task.session.id.toLong()
        )) {
            log.sent = true
            callback.task.uploader.db.qsMonitoringLogDao().update(log!!)
        }
        return callback.task.uploader.db.qsMonitoringSessionDao().update(callback.task.session)
    }
}
