package qosi.fr.usingqosiframework.monitoring.mapper

import kotlin.math.roundToInt

import melnenix.Monitoring.QSNetworkDistribution
import melnenix.TestModule.Model.QSNetworkFamily

/**
 * The cellular and WiFi shares of a period, in percent of the two together (one decimal).
 */
class NetworkEvolutionDistribToPercentageDistribMapper(distribution: QSNetworkDistribution) {

    /**
     * Several entries of one family add up.
     */
    private val cellular = distribution.data.filter { it.first == QSNetworkFamily.cellularFamily }.sumOf { it.second }
    private val wifi = distribution.data.filter { it.first == QSNetworkFamily.wifiFamily }.sumOf { it.second }

    fun hasData(): Boolean = cellular + wifi > 0

    /**
     * Worked out again on each read.
     */
    val cellularFamilyPercentage: Float
        get() = percentage(cellular, cellular + wifi)

    val wifiFamilyPercentage: Float
        get() = percentage(wifi, cellular + wifi)
}

/** value in percent of total, rounded to one decimal; 0 without a total. */
internal fun percentage(value: Double, total: Double): Float =
    if (total > 0) (value * 1000 / total).roundToInt() / 10f else 0f
