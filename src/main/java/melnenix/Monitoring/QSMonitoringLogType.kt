/*
 * Labels each monitoring log row with what produced it, giving every kind a numeric code and an
 * upper-case string name.
 */
package melnenix.Monitoring

/**
 * Codes run 1, 2, 4, 5, 6, 7 with no 3, so they do not follow ordinal plus one: location_change
 * has ordinal 2 but code 4.
 */
enum class QSMonitoringLogType {
    timer {
        override fun getCode(): Int {
            return 1
        }

        override fun getStringValue(): String {
            return "TIMER"
        }
    } ,
    event{
        override fun getCode(): Int {
            return 2
        }
        override fun getStringValue(): String {
            return "EVENT"
        }
    },
    location_change{
        override fun getCode(): Int {
            return 4
        }
        override fun getStringValue(): String {
            return "LOCATION_CHANGE"
        }
    },
    call_endcause{
        override fun getCode(): Int {
            return 5
        }
        override fun getStringValue(): String {
            return "CALL_ENDCAUSE"
        }
    },
    call_userstate{
        override fun getCode(): Int {
            return 6
        }
        override fun getStringValue(): String {
            return "CALL_USERSTATE"
        }
    },
    call_mos{
        override fun getCode(): Int {
            return 7
        }
        override fun getStringValue(): String {
            return "CALL_MOS"
        }
    };
     /**
      * Each constant must override both methods, so adding a kind means choosing a new code and
      * name for it.
      */
     abstract fun getCode(): Int
    abstract fun getStringValue(): String
}
