/*
 * Gson maps the JSON gap key onto relativePercent, alongside value.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

data class QSBenchmarkRelativeScore(
    @SerializedName("value")
    val value : Double,
    @SerializedName("gap")
    val relativePercent : Double
)
