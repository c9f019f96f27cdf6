package melnenix.Collector

import java.util.ArrayList
import java.util.concurrent.Callable
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.QSDatabase

/**
 * Returns cycles oldest first; onlyComplete picks the query limited to complete cycles.
 */
internal class CycleListAscendingCallable(
    private val onlyComplete: Boolean,
    private val db: QSDatabase
) : Callable<ArrayList<QSCycle>> {
    override fun call(): ArrayList<QSCycle> {
        return if (onlyComplete) {
            // Both branches cast the DAO list to ArrayList, and each cast throws if the DAO
            // returns another List type.
            db.qsCycleDao().getCompleteCyclesSortedByDateAscending() as ArrayList<QSCycle>
        } else {
            db.qsCycleDao().getCyclesSortedByDateAscending() as ArrayList<QSCycle>
        }
    }
}
