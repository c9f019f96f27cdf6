/*
 * Loads the tests recorded for a cycle, keyed by its id as a long; the cast to ArrayList throws if
 * the DAO returns another List type.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.QSDatabase

internal class LastCycleTestsCallable(private val db:QSDatabase, private val cycle:QSCycle) : Callable<ArrayList<QSTest>> {
    @Throws(Exception::class)
    override fun call(): ArrayList<QSTest>? {
        return db.qsTestDao().getAllTestsFromIdCycle(cycle.id.toLong()) as ArrayList<QSTest>
    }
}
