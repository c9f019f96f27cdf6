package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.QSDatabase

/**
 * Loads every cycle, oldest first, on the executor it is submitted to.
 */
internal class AllCyclesCallable(private val db: QSDatabase) : Callable<ArrayList<QSCycle>> {

    override fun call(): ArrayList<QSCycle> {
        // The DAO result is cast to ArrayList, so this throws ClassCastException if the DAO
        // returns another List type.
        return db.qsCycleDao().getCyclesSortedByDateAscending() as ArrayList<QSCycle>
    }
}
