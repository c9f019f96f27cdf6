/*
 * Marks a session and every log stored under its local id as sent, then saves them; unlike
 * SemaphoreSentUpdater, it reports no progress to a delegate.
 */
package melnenix.Collector

import java.util.concurrent.Callable

class SessionSentUpdater(private val callback: SessionUploadCallback) : Callable<Any> {

    override fun call(): Any {
        callback.task.session.isSent = true
        for (log in callback.task.db.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(callback.task.session.id.toLong())) {
            log.sent = true
            callback.task.db.qsMonitoringLogDao().update(log)
        }
        return callback.task.db.qsMonitoringSessionDao().update(callback.task.session)
    }
}
