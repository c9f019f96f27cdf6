/*
 * Pairs one period with a list of network-family and Double value pairs.
 */
package melnenix.Monitoring

import melnenix.TestModule.Model.QSNetworkFamily

data class QSNetworkDistribution(
        val period : QSPeriod,
        val data : ArrayList<Pair<QSNetworkFamily, Double>>
)
