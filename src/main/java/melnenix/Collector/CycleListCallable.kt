package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.QSDatabase

/**
 * Runs the DAO query for cycles still to send, so it can be submitted to an executor off the
 * caller's thread.
 */
internal class CycleListCallable(val db: QSDatabase) : Callable<List<QSCycle>> {

    /**
     * The DAO list is returned as it is, with no ArrayList cast.
     */
    override fun call(): List<QSCycle> = db.qsCycleDao().getAllCyclesToSend()

}
