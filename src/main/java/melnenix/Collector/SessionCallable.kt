/*
 * Loads the monitoring session with the given id through the DAO's getMonitoringCycle query and
 * returns what that query yields.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase

class SessionCallable(val db: QSDatabase, val currentSessionId: Long) :
    Callable<QSMonitoringSession> {
    override fun call(): QSMonitoringSession {
        return db.qsMonitoringSessionDao().getMonitoringCycle(currentSessionId)
    }
}
