/*
 * Gson reads the JSON key action_type into the action property and value into value.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

import melnenix.TestModule.Model.QSActionType

data class QSBenchmarkPerformance(
    @SerializedName("action_type")
    val action: QSActionType,
    @SerializedName("value")
    val value : Double
)
