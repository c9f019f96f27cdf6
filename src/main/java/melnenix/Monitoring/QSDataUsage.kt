/*
 * Data usage kinds by network and direction; each constant overrides the abstract code and
 * stringValue.
 */
package melnenix.Monitoring

/**
 * Enumerator for data usage (Network specific)
 */
enum class QSDataUsage {
    /**
     * Codes run 1 to 4 in declaration order, and each stringValue is the lowercased constant name,
     * e.g. wifiDown gives "wifidown".
     */
    wifiDown {
        override val code : Int = 1
        override val stringValue : String = "wifidown"
    },
    wifiUp {
        override val code : Int = 2
        override val stringValue : String = "wifiup"
    },
    cellDown {
        override val code: Int = 3
        override val stringValue: String = "celldown"
    },
    cellUp {
        override val code: Int = 4
        override val stringValue: String = "cellup"
    };
    /**@hide*/abstract val code : Int
    /**@hide*/abstract val stringValue : String
}
