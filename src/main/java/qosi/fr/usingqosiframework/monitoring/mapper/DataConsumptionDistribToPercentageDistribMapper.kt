package qosi.fr.usingqosiframework.monitoring.mapper

import melnenix.Monitoring.QSDataUsage
import melnenix.Monitoring.QSDataUsageDistribution

/**
 * The data a period used, cellular (xG) and WiFi, down and up, in the distribution's unit (the
 * results screen plots them in Mo).
 */
class DataConsumptionDistribToPercentageDistribMapper(distribution: QSDataUsageDistribution) {

    /**
     * Entries with the same usage add up; a missing usage gives 0.0.
     */
    private fun volume(usage: QSDataUsage, distribution: QSDataUsageDistribution): Double =
        distribution.data.filter { it.first == usage }.sumOf { it.second }

    /**
     * Raw volumes, not shares: nothing divides them, whatever the names say.
     */
    val xGDownloadFamilyPercentage: Double = volume(QSDataUsage.cellDown, distribution)
    val xGUploadFamilyPercentage: Double = volume(QSDataUsage.cellUp, distribution)
    val wifiDownloadFamilyPercentage: Double = volume(QSDataUsage.wifiDown, distribution)
    val wifiUploadFamilyPercentage: Double = volume(QSDataUsage.wifiUp, distribution)

    /**
     * Only the sum of the four volumes is tested, so false means no positive total.
     */
    fun hasData(): Boolean =
        xGDownloadFamilyPercentage + xGUploadFamilyPercentage + wifiDownloadFamilyPercentage + wifiUploadFamilyPercentage > 0
}
