package melnenix.TestModule.Model

/**
 * Each constant carries a numeric code and a string value; both must stay unique within the enum,
 * since the lookups below return the first match.
 */
enum class QSDuplexMode {
    unknown {
        override val code: Int = 0
        override val stringValue: String = "UNKNOWN"
    },
    fdd {
        override val code: Int = 1
        override val stringValue: String = "FDD"
    },
    tdd {
        override val code: Int = 2
        override val stringValue: String = "TDD"
    };

    // MARK: CompanionObject
    companion object {
        /**
         * enumFromInt method is used to create the QSDuplexMode object by the int code passed by parameter
         * @param code is an enum item to create the object from
         * @return QSDuplexMode? established by parameter or null
         */
        @JvmStatic
        fun enumFromInt(code:Int) : QSDuplexMode? {
            // Linear scan over the constants in declaration order; with three entries this is
            // cheap. An unmatched code returns null rather than unknown.
            for (obj in values()) {
                if (obj.code == code) {
                    return obj
                }
            }
            return null
        }

        /**
         * enumFromString method is used to create the QSDuplexMode object by the string value passed by parameter
         * @param stringValue is an string code to create the object from
         * @return QSDuplexMode? established by parameter or null
         */
        @JvmStatic
        fun enumFromString(stringValue:String) : QSDuplexMode? {
            // Matching is exact and case-sensitive, so "fdd" does not resolve to fdd.
            for (obj in values()) {
                if (obj.stringValue == stringValue) {
                    return obj
                }
            }
            return null
        }

        /**
         * getQSDuplewModeFromAndroidDuplexMode method is used to create the QSDuplexMode object by the Android Duplex Mode passed by parameter
         * @param duplexMode android duplex mode code
         *
         */
        @JvmStatic
        fun getQSDuplewModeFromAndroidDuplexMode(duplexMode: Int) : QSDuplexMode {
            // The platform duplex value maps straight onto the code of the same number; any other
            // input, including 0, falls back to unknown rather than null.
            return when (duplexMode) {
                1 -> fdd
                2 -> tdd
                else -> unknown
            }
        }
    }

    /**
     * FCODE AND SCODE: Abstract properties
     * @param code of item
     * @param stringValue of item
     */
    abstract val code : Int
    /**
     * The code and stringValue pair is what enumFromInt and enumFromString look up by.
     */
    abstract val stringValue : String
}
