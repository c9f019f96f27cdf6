package melnenix.TestModule.Model

/**
 * Codes start at 1 here, so 0 has no match and enumFromInt(0) returns null.
 */
enum class QSLaunchMode {
    normal  {
        override val code: Int = 1
        override val stringValue: String = "normal"
    },

    auto {
        override val code: Int = 2
        override val stringValue: String = "autolaunch"
    };

    // MARK: CompanionObject
    companion object {

        /**
         * enumFromInt method is used to create the QSLaunchMode object by the int code passed by parameter
         * @param code is an enum item to create the object from
         * @return QSLaunchMode? established by parameter or null
         */
        @JvmStatic
        fun enumFromInt(code:Int) : QSLaunchMode? {
            // Returns the first constant whose code matches, or null when none does.
            for (obj in values()) {
                if (obj.code == code) {
                    return obj
                }
            }
            return null
        }

        /**
         * enumFromString method is used to create the QSLaunchMode object by the string value passed by parameter
         * @param stringValue is an string code to create the object from
         * @return QSLaunchMode? established by parameter or null
         */
        @JvmStatic
        fun enumFromString(stringValue:String) : QSLaunchMode? {
            // The auto constant's string is "autolaunch", not "auto", so enumFromString("auto")
            // returns null.
            for (obj in values()) {
                if (obj.stringValue == stringValue) {
                    return obj
                }
            }
            return null
        }
    }

    abstract val code : Int
    abstract val stringValue : String
}
