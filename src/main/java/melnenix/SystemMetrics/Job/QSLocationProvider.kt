package melnenix.SystemMetrics.Job

/**
 * Source of a location fix. The Android providers keep their Android names (LocationManager's
 * "gps", "network", "passive" and the fused provider's "fused"); unknown covers any other or
 * missing name and disabled a location switched off.
 */
enum class QSLocationProvider {
    unknown,
    disabled,
    gps,
    network,
    fused,
    passive;

    companion object {
        /**
         * Maps an Android provider name to its constant; a null or unlisted name gives unknown.
         */
        @JvmStatic
        fun getQSLocationProviderFromString(provider: String?): QSLocationProvider {
            // Matching is by exact, case-sensitive constant name, so "GPS" or "Gps" falls through
            // to unknown.
            for (e in values()) {
                if (e.name == provider) {
                    return e
                }
            }
            return unknown
        }
    }
}
