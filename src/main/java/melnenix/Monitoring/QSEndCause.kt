/*
 * Ways a test session can end, each with its own numeric code and string.
 */
package melnenix.Monitoring

/**
 * some endcause for a test session
 */
enum class QSEndCause {
    /**
     * Codes 1 to 3 follow declaration order; each stringValue matches the constant name.
     */
    normal{
        override val code: Int = 1
        override val stringValue : String = "normal"
    },
    error{
        override val code: Int = 2
        override val stringValue : String = "error"
    },
    unknown{
        override val code: Int = 3
        override val stringValue : String = "unknown"
    };
    /** @hide */ abstract val code : Int
    /** @hide */ abstract val stringValue : String
}
