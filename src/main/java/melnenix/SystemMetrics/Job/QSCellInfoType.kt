/*
 * Tags seven cell-info kinds, none plus six radio technologies, with unique integer codes 0 to 6
 * and upper-case strings. Codes or strings are turned back into constants by a linear scan of
 * values(), which returns null when nothing matches. Changing a code or string changes which
 * inputs resolve.
 */
package melnenix.SystemMetrics.Job

enum class QSCellInfoType{
    none{
        override val code: Int = 0
        override val stringValue: String = "NONE"
    },
    gsm{
        override val code: Int = 1
        override val stringValue: String = "GSM"
    },
    cdma{
        override val code: Int = 2
        override val stringValue: String = "CDMA"
    },
    lte{
        override val code: Int = 3
        override val stringValue: String = "LTE"
    },
    wcdma{
        override val code: Int = 4
        override val stringValue: String = "WCDMA"
    },
    tdscdma{
        override val code: Int = 5
        override val stringValue: String = "TDSCDMA"
    },
    nr{
        override val code: Int = 6
        override val stringValue: String = "NR"
    };

    abstract val code: Int
    abstract val stringValue: String

    companion object{
        @JvmStatic
        fun enumFromInt(code: Int): QSCellInfoType?{
            for (e in values()) {
                if (e.code == code) {
                    return e
                }
            }
            return null
        }
        @JvmStatic
        fun enumFromString(stringValue: String): QSCellInfoType?{
            for (e in values()) {
                if (e.stringValue == stringValue) {
                    return e
                }
            }
            return null
        }
    }
}
