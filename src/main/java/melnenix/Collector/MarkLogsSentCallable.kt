/*
 * After a successful upload, flags each log in QSDataCollector.logsToSend as sent and saves it to
 * the database.
 */
package melnenix.Collector

import java.util.concurrent.Callable

internal class MarkLogsSentCallable(val callback: LogsUploadCallback) : Callable<Unit> {

    override fun call() {
        QSDataCollector.logsToSend!!.forEach {
            it.sent = true
            callback.task.db.qsMonitoringLogDao().update(it)
        }
    }

}
