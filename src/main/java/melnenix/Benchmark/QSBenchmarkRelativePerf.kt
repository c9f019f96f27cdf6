/*
 * Gson fills this record from JSON, where the protocol key becomes actiontype and gap becomes
 * relativePercent.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

import melnenix.TestModule.Model.QSActionType

data class QSBenchmarkRelativePerf(
    @SerializedName("protocol")
    val actiontype : QSActionType,
    @SerializedName("value")
    val value : Double,
    @SerializedName("gap")
    val relativePercent : Double
)
