package qosi.fr.usingqosiframework.monitoring.mapper

import melnenix.Monitoring.QSCellularDistribution
import melnenix.TestModule.Model.QSNetworkFamily

/**
 * The 2G, 3G and 4G shares of a period's cellular use, in percent of the three together (one
 * decimal).
 */
class ConsumptionEvolutionDistribToPercentageDistribMapper(distribution: QSCellularDistribution) {

    /**
     * Several entries of one family add up; a missing family counts 0.
     */
    private val _2G = distribution.data.filter { it.first == QSNetworkFamily._2GFamily }.sumOf { it.second }
    private val _3G = distribution.data.filter { it.first == QSNetworkFamily._3GFamily }.sumOf { it.second }
    private val _4G = distribution.data.filter { it.first == QSNetworkFamily._4GFamily }.sumOf { it.second }

    /**
     * Without data every share is 0. Shares may not sum to 100: with 1, 1 and 1, each is 33.3.
     */
    fun hasData(): Boolean = _2G + _3G + _4G > 0

    fun get2GFamilyPercentage(): Float = percentage(_2G, _2G + _3G + _4G)

    fun get3GFamilyPercentage(): Float = percentage(_3G, _2G + _3G + _4G)

    fun get4GFamilyPercentage(): Float = percentage(_4G, _2G + _3G + _4G)
}
