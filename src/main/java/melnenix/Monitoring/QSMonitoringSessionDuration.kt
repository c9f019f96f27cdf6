/*
 * Lists the allowed monitoring session lengths in seconds, each with a numeric code and a text
 * form to look it up by.
 */
package melnenix.Monitoring

enum class QSMonitoringSessionDuration(val duration: Long, val code: Int, val stringValue: String) {
    /**
     * 86400 seconds is 24 hours; month counts 30 days, year 365, and always uses 0.
     */
    day(86400L, 1, "DAY"),
    week(604800L, 2, "WEEK"),
    month(2592000L, 3, "MONTH"),
    year(31536000L, 4, "YEAR"),
    always(0L, 5, "ALWAYS");


    companion object {

        /**
         * Returns the duration matching the code, or null.
         */
        @JvmStatic
        fun interval(code: Int): QSMonitoringSessionDuration? {
            // interval(3) returns month; an unknown code such as 6 returns null.
            for (type in values()) {
                if (type.code == code) {
                    return type
                }
            }
            return null
        }


        @JvmStatic
        fun enumFromString(stringValue: String): QSMonitoringSessionDuration? {
            // Matching is exact and case-sensitive: "WEEK" finds week, while "week" gives null.
            for (type in values()) {
                if (type.stringValue == stringValue) {
                    return type
                }
            }
            return null
        }
    }
}
