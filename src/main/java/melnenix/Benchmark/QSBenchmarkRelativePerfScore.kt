/*
 * Pairs one relative score with the per-protocol results Gson reads from the protocols array.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

data class QSBenchmarkRelativePerfScore(
    @SerializedName("score")
    val score : QSBenchmarkRelativeScore,
    @SerializedName("protocols")
    val protocols : List<QSBenchmarkRelativePerf>
)
