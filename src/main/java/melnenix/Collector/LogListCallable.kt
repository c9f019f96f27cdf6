/*
 * Returns the monitoring logs stored for one monitoring session id, exactly as the DAO lists them,
 * when call is invoked.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSMonitoringLog
import melnenix.Database.room.QSDatabase

internal class LogListCallable(val db: QSDatabase, val monitoringSessionId: Long) : Callable<List<QSMonitoringLog>> {

    override fun call(): List<QSMonitoringLog> = db.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(monitoringSessionId)

}
