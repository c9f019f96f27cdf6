package qosi.fr.usingqosiframework.data.helper;

import android.content.Context;

import melnenix.SystemMetrics.Job.QSGPSData;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;

import qosi.fr.usingqosiframework.base.QosiApp;

import timber.log.Timber;

/**
 * The app's access to the framework's system metrics: started once the permissions are known,
 * location listening follows the resumed activity (QosiApp), and QosiApp observes the updates.
 */
public class SystemMetricHelper {

    /**
     * Static, so one manager serves the whole process. It is null until init succeeds, and every
     * method checks for that.
     */
    private static QSSystemMetricsManager systemMetricsManager;

    /**
     * Creates the metrics manager, or runs its init again (managers refused earlier for want of a
     * permission are retried), and makes QosiApp its observer.
     */
    public static void init(Context appCtx) {
        try {
            QSSystemMetricsManager manager = QSSystemMetricsManager.getInstance(appCtx);
            // A different instance is a new manager: it is kept and gets QosiApp as observer. The
            // same instance only has its init run again.
            if (manager != systemMetricsManager) {
                // a new manager ran its init when created
                systemMetricsManager = manager;
                manager.setObserver(QosiApp.get());
            } else {
                manager.init();
            }
        } catch (QSGenericException e) {
            // On failure the previous manager, possibly null, is kept, and the methods below then
            // do nothing.
            Timber.e("system metrics unavailable: %s", e.getMessage());
        }
    }

    /** Starts location tracking, once the location permission is granted. */
    public static void buildLocationTracker() {
        if (systemMetricsManager != null) {
            // The tracker is added before the listener starts.
            systemMetricsManager.addLocationTracker();
            systemMetricsManager.startLocationListener();
        }
    }

    public static boolean isSystmMetricNotNull() {
        return systemMetricsManager != null;
    }

    public static void resumeLocationListener(Context context) {
        if (systemMetricsManager != null) systemMetricsManager.startLocationListener();
    }

    public static void pauseLocationListener(Context context) {
        if (systemMetricsManager != null) systemMetricsManager.pauseLocationListener();
    }

    /** Last known latitude, 0 when unknown. */
    public static double getLatitude() {
        QSGPSData gps = systemMetricsManager == null ? null : systemMetricsManager.getQsgpsData();
        // A missing manager, GPS data or latitude all give 0.
        return gps == null || gps.getLatitude() == null ? 0 : gps.getLatitude();
    }

    /** Last known longitude, 0 when unknown. */
    public static double getLongitude() {
        QSGPSData gps = systemMetricsManager == null ? null : systemMetricsManager.getQsgpsData();
        return gps == null || gps.getLongitude() == null ? 0 : gps.getLongitude();
    }

    /** Name of the current network technology (e.g. wifi, LTE), "" when unknown. */
    public static String getNetWorkTechnoString() {
        try {
            // Each call to getQsNetworkData may throw QSGenericException, which is caught below.
            // String.valueOf gives the technology's text form.
            if (systemMetricsManager != null && systemMetricsManager.getQsNetworkData() != null
                    && systemMetricsManager.getQsNetworkData().getTechno() != null) {
                return String.valueOf(systemMetricsManager.getQsNetworkData().getTechno());
            }
        } catch (QSGenericException e) {
            Timber.d("no network data: %s", e.getMessage());
        }
        return "";
    }
}
