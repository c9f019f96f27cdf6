package melnenix.Monitoring

import java.util.ArrayList

import kotlin.Pair

import melnenix.TestModule.Model.QSNetworkFamily

/**
 * A struct for cellular distribution an period
 */
data class QSCellularDistribution(val period : QSPeriod, val data : ArrayList<Pair<QSNetworkFamily, Double>>)
