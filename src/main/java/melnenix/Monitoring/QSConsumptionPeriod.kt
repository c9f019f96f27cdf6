package melnenix.Monitoring

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * A generic consumption record
 */
data class QSConsumptionPeriod(@SerializedName("from") val from: Date, @SerializedName("to") val to: Date, @SerializedName("cell") val cell: Double, @SerializedName("wifi") val wifi: Double)
