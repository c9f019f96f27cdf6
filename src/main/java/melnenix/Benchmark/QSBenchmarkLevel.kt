/*
 * Gson maps a JSON object keyed from, to, score, dl and ul onto this immutable benchmark level
 * record.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

data class QSBenchmarkLevel(
    @SerializedName("from")
    val from : Int,
    @SerializedName("to")
    val to : Int,
    @SerializedName("score")
    val score : Double,
    @SerializedName("dl")
    val dl : Double,
    @SerializedName("ul")
    val ul : Double
)
