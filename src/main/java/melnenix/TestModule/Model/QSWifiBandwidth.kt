/*
 * Enumerates Wi-Fi channel bandwidths, each with an integer code and a label, and looks constants
 * up by either one through linear scans that return null when nothing matches.
 */
package melnenix.TestModule.Model

enum class QSWifiBandwidth {
    _20MHz {
        override var code: Int = 0
        override val stringValue: String = "20MHz"
    },
    _40MHz {
        override val code: Int = 1
        override val stringValue: String = "40MHz"
    },
    _80MHz {
        override val code: Int = 2
        override val stringValue: String = "80MHz"
    },
    _80MHz_plus_80MHz {
        // No constant uses code 3, so enumFromInt(3) returns null, while 4 maps to this constant.
        override val code: Int = 4
        override val stringValue: String = "80MHZ+80MHz"
    };

    abstract val code:Int
    abstract val stringValue:String

    companion object {
        @JvmStatic
        fun enumFromInt(code:Int):QSWifiBandwidth?{
            QSWifiBandwidth.values().forEach { wifiBandwidth ->
                if(wifiBandwidth.code == code)
                    return wifiBandwidth
            }
            return null
        }
        @JvmStatic
        fun enumFromString(stringValue:String):QSWifiBandwidth?{
            // The label must match exactly and case-sensitively, so "40MHz" finds _40MHz but
            // "40mhz" yields null.
            QSWifiBandwidth.values().forEach { wifiBandwidth ->
                if(wifiBandwidth.stringValue == stringValue)
                    return wifiBandwidth
            }
            return null
        }
    }
}
