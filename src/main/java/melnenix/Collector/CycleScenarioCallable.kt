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
import melnenix.Database.room.Entities.QSTimeoutGroup
import melnenix.Database.room.QSDatabase

/**
 * Loads a scenario fully: its actions with their configurations, timeout groups and scenario
 * configuration. Results are also written into the shared Ref holders, so a caller can read them
 * after the callable runs.
 */
internal class CycleScenarioCallable(private val cycle: QSCycle, private val pool: ExecutorService, private val db: QSDatabase, private val scenar: Ref.ObjectRef<QSScenario>, private val s: Ref.ObjectRef<QSScenario>, private val actions: Ref.ObjectRef<ArrayList<QSActionFactory>>, private val rawActionsConfigs: Ref.ObjectRef<List<QSActionConfiguration>>, private val actionConfigs: Ref.ObjectRef<HashSet<QSActionConfiguration>>, private val tog: Ref.ObjectRef<ArrayList<QSTimeoutGroup>>, private val config: Ref.ObjectRef<QSScenarioConfiguration>) : Callable<QSScenario> {
    override fun call(): QSScenario {
        // Throws if the cycle has no scenarioId; a missing scenario row makes the next line throw.
        s.element = db.qsScenarioDao().getScenario(cycle.scenarioId!!.toInt())
        // The action list is cast to ArrayList, and every later step reads the scenario id from
        // s.element.
        actions.element = db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(s.element!!.id) as java.util.ArrayList<melnenix.Database.room.Entities.QSActionFactory>
        // add actions' configurations
        actions.element!!.forEach {
            // This result is overwritten on every action, so after the loop it holds only the last
            // action's raw configurations.
            rawActionsConfigs.element = db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(it.id)
            // The same query runs a second time to build the set, so equal configurations collapse
            // into one entry.
            actionConfigs.element = HashSet(db.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(it.id))
            it.configurations = actionConfigs.element
            // Runs after configurations are set, since the default is derived from them.
            it.defaultConfiguration = it.obtainDefaultConfiguration()
        }
        s.element!!.actions = actions.element
        // Timeout groups and the scenario configuration are loaded after the actions, using the
        // same scenario id.
        tog.element = db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(s.element!!.id) as java.util.ArrayList<melnenix.Database.room.Entities.QSTimeoutGroup>
        s.element!!.timeoutGroups = tog.element
        config.element = db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(s.element!!.id)
        s.element!!.configuration = config.element
        // The returned scenario is the same object left in s.element, with actions, timeout groups
        // and configuration attached.
        return s.element!!
    }
}
