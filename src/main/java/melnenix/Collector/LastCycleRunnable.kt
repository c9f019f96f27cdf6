/*
 * Fills in a scenario object in place from the database, with every lookup keyed by the scenario
 * id. It loads the scenario's action factories, gives each its configurations and default
 * configuration, then attaches the timeout groups and the scenario configuration. Nothing is
 * returned, so callers read the filled-in scenario after run finishes.
 */
package melnenix.Collector

import melnenix.Database.room.Entities.QSActionFactory
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSScenarioConfiguration
import melnenix.Database.room.Entities.QSTimeoutGroup
import melnenix.Database.room.QSDatabase

internal class LastCycleRunnable(private val db:QSDatabase, private val scenar:QSScenario) : Runnable {

    override fun run() {

        // The cast holds because QSActionFactoryDao_Impl builds an ArrayList; a DAO returning
        // another List type would make this line throw ClassCastException.
        val actionFactory = db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenar.id) as ArrayList<QSActionFactory>

        for (action: QSActionFactory in actionFactory) {

            // The factory query leaves configurations unset, so they are loaded here by factory id
            // before obtainDefaultConfiguration runs; the HashSet drops entries that compare
            // equal.
            action.configurations = HashSet(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(action.id))
            action.defaultConfiguration = action.obtainDefaultConfiguration()
        }

        scenar.actions = actionFactory

        val timeOutGroups:ArrayList<QSTimeoutGroup> = db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenar.id) as ArrayList<QSTimeoutGroup>
        scenar.timeoutGroups = timeOutGroups

        val scenarioConfiguration:QSScenarioConfiguration = db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenar.id)
        scenar.configuration = scenarioConfiguration
    }

}
