/*
 * Loads the scenario whose id the cycle holds, reading it when call runs; a null scenarioId makes
 * call throw through the !! operator.
 */
package melnenix.Collector

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.QSDatabase

internal class LastCycleScenarioCallable(private val db:QSDatabase, private val cycle:QSCycle) : Callable<QSScenario> {

    override fun call(): QSScenario {
        return db.qsScenarioDao().getScenario(cycle.scenarioId!!.toInt())
    }
}
