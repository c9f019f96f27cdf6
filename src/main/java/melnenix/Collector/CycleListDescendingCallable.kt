package melnenix.Collector

import java.util.ArrayList
import java.util.concurrent.Callable
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.QSDatabase

/**
 * Returns cycles newest first; onlyComplete picks the query limited to complete cycles.
 */
internal class CycleListDescendingCallable(
    private val onlyComplete: Boolean,
    private val db: QSDatabase
) : Callable<ArrayList<QSCycle>> {
    override fun call(): ArrayList<QSCycle> {
        return if (onlyComplete) {
            // Both branches cast to ArrayList, and each cast throws ClassCastException if the DAO
            // returns another List type.
            db.qsCycleDao().getCompleteCyclesSortedByDateDescending() as ArrayList<QSCycle>
        } else {
            db.qsCycleDao().getCyclesSortedByDateDescending() as ArrayList<QSCycle>
        }
    }
}
