/*
 * Gives each of four states a fixed integer code and an upper-case string, and maps either value
 * back to its constant by scanning values() in declaration order; input that matches nothing
 * yields null.
 */
package melnenix.SystemMetrics.Job

enum class NRState {
    none{
        override val code: Int = 0
        override val stringValue: String = "NONE"
    },
    restricted{
        override val code: Int = 1
        override val stringValue: String = "RESTRICTED"
    },
    not_restricted{
        override val code: Int = 2
        override val stringValue: String = "NOT_RESTRICTED"
    },
    connected{
        override val code: Int = 3
        override val stringValue: String = "CONNECTED"
    };

    abstract val code: Int
    abstract val stringValue: String

    companion object{
        @JvmStatic
        fun enumFromInt(code: Int): NRState?{
            for (e in values()) {
                if (e.code == code) {
                    return e
                }
            }
            return null
        }
        @JvmStatic
        fun enumFromString(stringValue: String): NRState?{
            for (e in values()) {
                if (e.stringValue == stringValue) {
                    return e
                }
            }
            return null
        }
    }
}
