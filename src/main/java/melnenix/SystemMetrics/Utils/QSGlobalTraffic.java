package melnenix.SystemMetrics.Utils;

import android.net.TrafficStats;

import melnenix.SystemMetrics.Job.QSTrafficsData;

/**
 * Reads the device-wide byte counters from TrafficStats.
 */
public class QSGlobalTraffic {

    /**
     * A fresh snapshot of the counters since boot. Wifi is what is not mobile (all interfaces less
     * the mobile ones); a counter the device does not support (TrafficStats.UNSUPPORTED) reads 0.
     */
    public static QSTrafficsData getAllBytes() {
        QSTrafficsData data = new QSTrafficsData();
        long totalRx = supported(TrafficStats.getTotalRxBytes());
        long totalTx = supported(TrafficStats.getTotalTxBytes());
        long mobileRx = supported(TrafficStats.getMobileRxBytes());
        long mobileTx = supported(TrafficStats.getMobileTxBytes());
        data.setGlobalDownloadTraffic(totalRx);
        data.setGlobalUploadTraffic(totalTx);
        data.setCellularDownloadTraffic(mobileRx);
        data.setCellularUploadTraffic(mobileTx);
        // For example, 10000 received in total with 4000 on mobile gives 6000 for wifi.
        data.setWifiDownloadTraffic(totalRx - mobileRx);
        data.setWifiUploadTraffic(totalTx - mobileTx);
        return data;
    }

    private static long supported(long bytes) {
        // UNSUPPORTED is -1, and reading it as 0 keeps that -1 out of the stored counters and the
        // wifi differences.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
