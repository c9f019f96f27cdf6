/*
 * Enumerates the outcomes a test can report, each pairing an integer code with a display string.
 * The companion lookups turn either form back into a constant and return null when nothing
 * matches, so codes and strings must stay unique for the conversions to give back the same
 * constant.
 */
package melnenix.TestModule.Model

enum class QSTestStatus {
    ok{
        override var code: Int = 0
        override val stringValue: String = "OK"
    },
    failed{
        override val code: Int = 1
        override val stringValue: String = "FAILED"
    },
    offline {
        override val code: Int = 2
        override val stringValue: String = "OFFLINE"
    },
    timeout{
        override val code: Int = 3
        override val stringValue: String = "TIMEOUT"
    },
    unspecified {
        override val code: Int = 4
        override val stringValue: String = "UNSPECIFIED"
    },
    dropped{
        override val code: Int = 5
        // The label differs from the constant name, so enumFromString needs DISCONNECTED, not
        // dropped.
        override val stringValue: String = "DISCONNECTED"
    },
    buffered{
        override val code: Int = 6
        override val stringValue: String = "BUFFERED"
    };

    abstract val code:Int
    abstract val stringValue:String

    companion object {
        @JvmStatic
        fun enumFromInt(code:Int):QSTestStatus?{
            // Scans constants in declaration order and returns the first with that code; codes run
            // 0 to 6, so 7 yields null.
            QSTestStatus.values().forEach { testStatus ->
                if(testStatus.code == code)
                    return testStatus
            }
            return null
        }
        @JvmStatic
        fun enumFromString(stringValue:String):QSTestStatus?{
            // The comparison is exact and case-sensitive, so "ok" yields null while "OK" yields
            // ok.
            QSTestStatus.values().forEach { testStatus ->
                if(testStatus.stringValue == stringValue)
                    return testStatus
            }
            return null
        }
    }
}
