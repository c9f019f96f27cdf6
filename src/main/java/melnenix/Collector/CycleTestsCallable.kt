/*
 * Fetches all tests recorded for one cycle from the Room database, packaged as a Callable so an
 * executor can run the blocking query on a worker thread and hand back the list as its result.
 */
package melnenix.Collector

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import melnenix.Database.room.Entities.QSActionConfiguration
import melnenix.Database.room.Entities.QSActionFactory
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSScenarioConfiguration
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.Entities.QSTimeoutGroup
import melnenix.Database.room.QSDatabase

internal class CycleTestsCallable(private val cycle: QSCycle, private val pool: ExecutorService, private val db: QSDatabase, private val scenar: Ref.ObjectRef<QSScenario>, private val s: Ref.ObjectRef<QSScenario>, private val actions: Ref.ObjectRef<ArrayList<QSActionFactory>>, private val rawActionsConfigs: Ref.ObjectRef<List<QSActionConfiguration>>, private val actionConfigs: Ref.ObjectRef<HashSet<QSActionConfiguration>>, private val tog: Ref.ObjectRef<ArrayList<QSTimeoutGroup>>, private val config: Ref.ObjectRef<QSScenarioConfiguration>) : Callable<ArrayList<QSTest>> {
    override fun call(): ArrayList<QSTest> {
        // The cycle id is converted to Long for the DAO query; the cast succeeds only when the
        // list the DAO returns is an ArrayList at runtime, otherwise call() throws
        // ClassCastException.
        return db.qsTestDao().getAllTestsFromIdCycle(cycle.id.toLong()) as ArrayList<QSTest>
    }
}
