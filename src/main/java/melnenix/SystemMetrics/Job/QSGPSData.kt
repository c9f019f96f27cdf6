package melnenix.SystemMetrics.Job

import java.util.Locale
import kotlin.math.roundToInt

/**
 * Last known location fix and the GPS switch state, filled by QSSystemMetricsManager from the
 * location manager's events. Accuracy (metres) and speed (metres per second) are held as Double,
 * as the traces and monitoring logs store them.
 */
class QSGPSData {
    var latitude: Double? = null
    var longitude: Double? = null
    var accuracy: Double? = null
    var speed: Double? = null
    var provider: QSLocationProvider = QSLocationProvider.unknown
    var isGpsEnabled: Boolean = false

    /**
     * Latitude for display, with 5 decimals (about a metre), e.g. "48.85837"; null without a fix.
     */
    fun formatedLatitude(): String? = latitude?.let { String.format(Locale.US, "%.5f", it) }

    /**
     * Same format as formatedLatitude: 5 decimals with a dot, and null without a fix.
     */
    fun formatedLongitude(): String? = longitude?.let { String.format(Locale.US, "%.5f", it) }

    /**
     * Accuracy in whole metres, e.g. "12"; null without a fix.
     */
    fun formatedAccuracy(): String? = accuracy?.roundToInt()?.toString()
}
