/*
 * Wraps the DAO's history-size query in a Callable, so an executor can run it.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.QSDatabase

internal class HistorySizeCallable(private val db: QSDatabase) : Callable<Int> {

    override fun call(): Int? {
        return db.qsCycleDao().getHistoryDataseSize()
    }
}
