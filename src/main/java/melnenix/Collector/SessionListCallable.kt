/*
 * Returns the monitoring sessions the DAO reports as still to send; the query runs only when call
 * is invoked.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase

internal class SessionListCallable(private val db: QSDatabase) : Callable<List<QSMonitoringSession>> {

    override fun call(): List<QSMonitoringSession> {
        return db.qsMonitoringSessionDao().getAllMonitoringCyclesToSend()
    }

}
