/*
 * Wraps the DAO's last-cycle query in a Callable that an executor can run.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.QSDatabase

internal class LastCycleCallable(private val db:QSDatabase) : Callable<QSCycle> {

    /**
     * Each call runs the query again; no result is cached.
     */
    override fun call(): QSCycle {
        return db.qsCycleDao().getLastCycle()
    }
}
