package melnenix.TestModule.Model

/**
 * SMS -> "SENT", "DELIVERED" Y "RECEIVED"
 */
enum class QSSmsMode {
    /**
     * Codes are 1 to 3 in send, deliver, receive order; lookups return null outside that range.
     */
    sent {
        override val code: Int = 1
        override val stringValue: String = "SENT"
    },
    delivered {
        override val code: Int = 2
        override val stringValue: String = "DELIVERED"
    },

    received {
        override val code: Int = 3
        override val stringValue: String = "RECEIVED"
    };

    // campanion object.
    companion object {
        /**
         * enumFromInt method is used to create the QSSmsMode object by the int passed by parameter
         * @param code int to get the QSSmsMode from
         * @return QSSmsMode, null if uses a code that no QSSmsMode has asignated
         */
        @JvmStatic
        fun enumFromInt(code:Int) : QSSmsMode? {
            // Returns the first constant whose code matches, or null.
            for (obj in values()) {
                if (obj.code == code) {
                    return obj
                }
            }
            return null
        }

        /**
         * enumFromString method is used to create the QSSmsMode object by the String passed by parameter
         * @param stringValue is the string to get the QSSmsMode from
         * @return QSSmsMode, null if uses a String that no QSSmsMode has asignated
         */
        @JvmStatic
        fun enumFromString(stringValue:String) : QSSmsMode? {
            // String matching is exact and case-sensitive.
            for (obj in values()) {
                if (obj.stringValue == stringValue) {
                    return obj
                }
            }
            return null
        }
    }

    // FCODE : abstract property
    abstract val code : Int

    // SCODE : abstract property
    abstract val stringValue : String
}
