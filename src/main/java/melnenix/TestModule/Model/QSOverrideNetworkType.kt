package melnenix.TestModule.Model

import android.util.Log

enum class QSOverrideNetworkType {

    /**
     * The codes follow the platform's override network type numbering used in
     * getQSOverrideNetworkTypeFromAndroidOverrideNetworkType: 0 is none, 1 to 4 are the named
     * types.
     */
    none {
        override val code: Int = 0
        override val stringValue: String = "NONE"
    },
    lte_ca {
        override val code: Int = 1
        override val stringValue: String = "LTE_CA"
    },
    lte_advanced_pro {
        override val code: Int = 2
        override val stringValue: String = "LTE_ADVANCED_PRO"
    },
    nr_nsa {
        override val code: Int = 3
        override val stringValue: String = "NR_NSA"
    },
    nr_nsa_mmwave {
        override val code: Int = 4
        override val stringValue: String = "NR_NSA_MMWAVE"
    };

    // MARK: CompanionObject
    companion object {

        /**
         * enumFromInt method is used to create the QSOverrideNetworkType object by the int code passed by parameter
         * @param code is an enum item to create the object from
         * @return QSOverrideNetworkType? established by parameter or null
         */
        @JvmStatic
        fun enumFromInt(code:Int) : QSOverrideNetworkType? {
            // Returns null for an unmatched code; only the platform conversion below falls back to
            // none.
            for (obj in values()) {
                if (obj.code == code) {
                    return obj
                }
            }
            return null
        }

        /**
         * enumFromString method is used to create the QSOverrideNetworkType object by the string value passed by parameter
         * @param stringValue is an string code to create the object from
         * @return QSOverrideNetworkType? established by parameter or null
         */
        @JvmStatic
        fun enumFromString(stringValue:String) : QSOverrideNetworkType? {
            // Comparison is exact and case-sensitive, for example "NR_NSA" matches but "nr_nsa"
            // does not.
            for (obj in values()) {
                if (obj.stringValue == stringValue) {
                    return obj
                }
            }
            return null
        }

        /**
         * getQSOverrideNetworkTypeFromAndroidOverrideNetworkType method is used to create the QSOverrideNetworkType object by the Android override network type passed by parameter
         * @param techno android override network code
         *
         */
        @JvmStatic
        fun getQSOverrideNetworkTypeFromAndroidOverrideNetworkType(techno: Int) : QSOverrideNetworkType {
            // The result starts as none so that both branches return a non-null value.
            var qsoverridenetworktype: QSOverrideNetworkType = none
            // Only 0 is logged; other unmapped values also become none, but silently, through the
            // else branch.
            if (techno != 0) {
                qsoverridenetworktype = when (techno) {
                    1 -> lte_ca
                    2 -> lte_advanced_pro
                    3 -> nr_nsa
                    4 -> nr_nsa_mmwave
                    else -> none
                }
            } else {
                Log.i("getQSTechnoFromAndroid", "UNKNOWN OVERRIDE NETWORKTYPE");
            }

            return qsoverridenetworktype
        }
    }

    abstract val code : Int
    abstract val stringValue : String
}
