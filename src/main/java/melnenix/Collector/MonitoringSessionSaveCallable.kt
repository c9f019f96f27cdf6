/*
 * After the server accepts a monitoring session, marks that session's logs as sent, closes the
 * unique-session executor and saves the session. It returns the session DAO's update result.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.QOSI

internal class MonitoringSessionSaveCallable(private val callback: MonitoringSessionCallback) : Callable<Int> {

    override fun call(): Int {

        val task = callback.task
        // The session is flagged sent only once it is no longer live: its id differs from the
        // current monitoring id, or monitoring has stopped.
        if(task!!.currentSessionId != QOSI.getMonitoringSessionId() || !QOSI.isMonitoring()){
            task.session.isSent = true
        }

        val monitoringLogs = task.db.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(task.session.id.toLong())
        monitoringLogs.forEach {
            it.sent = true
            task.db.qsMonitoringLogDao().update(it)
        }

        QSDataCollector.closeExecutorForUniqueSession()

        return task.db.qsMonitoringSessionDao().update(task.session)
    }
}
