/*
 * Maps each call test mode to an integer code and an uppercase string, and looks a mode up from
 * either form, returning null when nothing matches.
 */
package melnenix.TestModule.Model

enum class QSCallTestMode {
    standard {
        override val code: Int = 1
        override val stringValue: String = "STANDARD"
    },
    dialer {
        override val code: Int = 2
        override val stringValue: String = "DIALER"
    };

    abstract val code: Int
    abstract val stringValue: String

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): QSCallTestMode? {
            // Scans modes in declaration order and returns the first code match, so 2 gives dialer
            // and 0 gives null.
            for (item in values()) {
                if (item.code == code) {
                    return item
                }
            }
            return null
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSCallTestMode? {
            for (item in values()) {
                // The comparison is case-sensitive, so "DIALER" finds dialer but "dialer" returns
                // null.
                if (item.stringValue == stringValue) {
                    return item
                }
            }
            return null
        }
    }
}
