package melnenix.Monitoring

import java.util.ArrayList

import kotlin.Pair

/**
 * Data class for data usage stat
 */
data class QSDataUsageDistribution(val period : QSPeriod, val data : ArrayList<Pair<QSDataUsage, Double>>)
