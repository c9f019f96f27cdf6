/*
 * Runs the same to-send monitoring session query as SessionListCallable, but as a public class
 * whose db is a public property.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase

class SessionListCallableAsync(val db: QSDatabase) : Callable<List<QSMonitoringSession>> {
    override fun call(): List<QSMonitoringSession> {
        return db.qsMonitoringSessionDao().getAllMonitoringCyclesToSend()
    }
}
