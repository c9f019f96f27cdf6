package melnenix.Collector

import java.util.concurrent.Callable
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.QSDatabase

/**
 * Loads the cycles the DAO reports as still to send.
 */
class CycleListCallableAsync(private val db: QSDatabase):Callable<List<QSCycle>> {

    /**
     * Runs the same DAO query as CycleListCallable; this class is public rather than internal.
     */
    override fun call(): List<QSCycle>  {
        return db.qsCycleDao().getAllCyclesToSend()
    }
}
