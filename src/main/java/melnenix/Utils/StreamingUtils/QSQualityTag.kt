/*
 * Wraps an integer quality code and turns six known codes into resolution labels.
 */
package melnenix.Utils.StreamingUtils

data class QSQualityTag(var value: Int) {
    fun stringValue(): String {
        // Any unlisted code, e.g. 99, falls back to its decimal text "99".
        return when(this.value){
            37 -> "1080p"
            22 -> "720p"
            35 -> "480p"
            18 -> "360p"
            36 -> "240p"
            17 -> "144p"
            else -> this.value.toString()
        }
    }

}
