package melnenix.SystemMetrics.Job

import melnenix.TestModule.Model.QSTrafficDirection

/**
 * Byte counters of the device since boot (as android.net.TrafficStats counts them): all
 * interfaces, the mobile interfaces, and wifi taken as all minus mobile.
 */
class QSTrafficsData {
    var globalDownloadTraffic: Long = 0
    var globalUploadTraffic: Long = 0
    var cellularDownloadTraffic: Long = 0
    var cellularUploadTraffic: Long = 0
    /**
     * The wifi counters are global minus cellular, so any interface that is not mobile counts as
     * wifi here.
     */
    var wifiDownloadTraffic: Long = 0
    var wifiUploadTraffic: Long = 0

    /**
     * Global bytes counted in the given direction: received for download, sent for upload, both
     * for stationary actions.
     */
    fun getTraffic(direction: QSTrafficDirection): Long {
        return when (direction) {
            QSTrafficDirection.download -> globalDownloadTraffic
            QSTrafficDirection.upload -> globalUploadTraffic
            // Both directions added, for example 3000 received plus 1000 sent gives 4000.
            QSTrafficDirection.stationary -> globalDownloadTraffic + globalUploadTraffic
        }
    }
}
