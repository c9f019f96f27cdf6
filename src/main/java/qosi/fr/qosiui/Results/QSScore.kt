package qosi.fr.qosiui.Results

import qosi.fr.qosiui.Test.QSTestResultItem

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrateUnit
import melnenix.TestModule.Model.QSScenarioType
import melnenix.TestModule.Model.QSTestStatus

/**
 * Points of a full test, worked out on the device from its results.
 *
 * The score weighs the best download and the best upload bitrate, in kbps, the upload counting
 * twice: (download + 2 × upload) / 2. The bitrates the results screen takes as its gauges' maximum
 * (300 Mbps down, 50 Mbps up) give QSResultsViewModel.estimatedMaxScoreValue, 200000 points. A
 * transfer that did not end ok counts 0.
 *
 * value is null when the score does not apply: no results, or a scenario that is not a full test.
 */
class QSScore(results: ArrayList<QSTestResultItem>?, scenario: QSScenario?) {

    val value: Int? = compute(results, scenario)

    /**
     * Score of a stored cycle, from its tests (those with an action and a status) and its scenario.
     */
    constructor(cycle: QSCycle) : this(
        cycle.tests?.mapNotNullTo(ArrayList()) { test ->
            val action = test.action
            val status = test.status
            // Tests lacking an action or a status are dropped, so they never reach the score.
            if (action != null && status != null) QSTestResultItem(action, status, test.finalMetrics) else null
        },
        cycle.scenario
    )

    /**
     * Shows "-" when the score does not apply.
     */
    override fun toString(): String = value?.toString() ?: "-"

    private companion object {
        val downloadTypes = listOf(QSActionType.download)
        val uploadTypes = listOf(QSActionType.uploadGenerated, QSActionType.uploadEmbedded)

        fun compute(results: List<QSTestResultItem>?, scenario: QSScenario?): Int? {
            // A null scenario fails the type check too, so it also gives null.
            if (results == null || scenario?.type != QSScenarioType.FULLTEST) return null
            val download = bestKbps(results, downloadTypes)
            val upload = bestKbps(results, uploadTypes)
            // For example, 100000 kbps down and 30000 kbps up give (100000 + 60000) / 2 = 80000
            // points. Math.round returns a Long here, hence toInt().
            return Math.round((download + 2 * upload) / 2).toInt()
        }

        private fun bestKbps(results: List<QSTestResultItem>, types: List<QSActionType>): Double {
            // Only ok results that have metrics count. With none, the best stays 0.0, so a missing
            // upload adds nothing.
            return results.filter { types.contains(it.actionType) && it.status == QSTestStatus.ok }
                .mapNotNull { it.metrics?.averageBitrate?.intoUnit(QSBitrateUnit.kbps) }
                .fold(0.0) { best, kbps -> if (kbps > best) kbps else best }
        }
    }
}
