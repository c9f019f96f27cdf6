package melnenix.Monitoring

import com.google.gson.annotations.SerializedName

/**
 * Field names are pinned with SerializedName, so renaming Kotlin properties leaves the JSON keys
 * latitude, longitude and weight unchanged.
 */
data class QSMonitoringAggregatedLog(
    /**
     * the latitude of the aggregated point
     */
    @SerializedName("latitude") val latitude : Double,

    /**
     * the longitude of the aggregated point
     */
    @SerializedName("longitude") val longitude : Double,

    /**
     * the weight of the aggregated point
     */
    @SerializedName("weight") val weight : Double
)
