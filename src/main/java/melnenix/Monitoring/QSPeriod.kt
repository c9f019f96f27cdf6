/*
 * Date range with an optional week number, which Gson reads and writes under the keys from, to and
 * week.
 */
package melnenix.Monitoring

import com.google.gson.annotations.SerializedName
import java.util.Date

data class QSPeriod(
  @SerializedName("from") val from : Date,
  @SerializedName("to") val to : Date,
  @SerializedName("week") val week : Int?
)
