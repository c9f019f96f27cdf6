package melnenix.TestModule.Model

/**
 * Each constant adds a human-readable description besides its code and string value; the lookups
 * below use only code and stringValue.
 */
enum class QSServerChoicePolicy {
    none  {
        override val code: Int = 1
        override val stringValue: String = "NONE"
        override val description: String = "Use default Server"
    },

    random {
        override val code: Int = 2
        override val stringValue: String = "RANDOM"
        override val description: String = "Use random Server"
    },
    closest {
        override val code: Int = 3
        override val stringValue: String = "CLOSEST"
        override val description: String = "Use closest Server"
    };

    // MARK: CompanionObject
    companion object {

        /**
         * enumFromInt method is used to create the QSServerChoicePolicy object by the int code passed by parameter
         * @param code is an enum item to create the object from
         * @return QSServerChoicePolicy? established by parameter or null
         */
        @JvmStatic
        fun enumFromInt(code:Int) : QSServerChoicePolicy? {
            // Codes start at 1, so 0 has no match and returns null rather than none.
            for (obj in values()) {
                if (obj.code == code) {
                    return obj
                }
            }
            return null
        }

        /**
         * enumFromString method is used to create the QSServerChoicePolicy object by the string value passed by parameter
         * @param stringValue is an string code to create the object from
         * @return QSServerChoicePolicy? established by parameter or null
         */
        @JvmStatic
        fun enumFromString(stringValue:String) : QSServerChoicePolicy? {
            // Matches stringValue only; passing a description such as "Use random Server" returns
            // null.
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
    abstract val description : String
}
