package melnenix.TestModule.Model

import android.content.Context

/**
 *
 * "NOTSPECIFIED", "INDOOR", "OUTDOOR", "CAR", "METRO", "TRAIN", "REPEATED"
 *
 */
enum class LocationType {
    /**
     * Codes run from 1 to 7 in declaration order; 0 or any value above 7 yields null from the
     * lookups.
     */
    unspecified {
        // The code is what enumFromInt matches on, so codes must stay distinct; with a duplicate,
        // the first declared constant wins.
        override val code: Int = 1
        // enumFromString compares against this value exactly, so it must match what callers send
        // and the list in the class comment.
        override val stringValue: String = "NOTSPECIFIED"
    },
    indoor {
        override val code: Int = 2
        override val stringValue: String = "INDOOR"
    },

    outdoor {
        override val code: Int = 3
        override val stringValue: String = "OUTDOOR"
    },

    car {
        override val code: Int = 4
        override val stringValue: String = "CAR"
    },

    metro {
        override val code: Int = 5
        override val stringValue: String = "METRO"
    },

    train {
        override val code: Int = 6
        override val stringValue: String = "TRAIN"
    },

    repeated {
        override val code: Int = 7
        override val stringValue: String = "REPEATED"
    };

    // FCODE : abstract property
    abstract val code : Int

    // SCODE : abstract property
    abstract val stringValue : String

    // campanion object.
    companion object {

        /**
         * enumFromInt method is used to create the LocationType object by the int passed by parameter
         * @param code int to get the LocationType from
         * @return LocationType, null if uses a code that no LocationType has asignated
         */
        @JvmStatic
        fun enumFromInt(code:Int) : LocationType? {
            // values() returns a fresh array on each call, and a linear scan over seven constants
            // is enough here.
            for (obj in LocationType.values()) {
                if (obj.code == code) {
                    return obj
                }
            }
            // Callers must handle null for any code no constant uses.
            return null
        }

        /**
         * enumFromString method is used to create the LocationType object by the String passed by parameter
         * @param stringValue is the string to get the LocationType from
         * @return LocationType, null if uses a String that no LocationType has asignated
         */
        @JvmStatic
        fun enumFromString(stringValue:String) : LocationType? {
            // String matching is exact and case-sensitive against the stored values.
            for (obj in LocationType.values()) {
                if (obj.stringValue == stringValue) {
                    return obj
                }
            }
            return null
        }
    }

    /**
     * The name comes from the given context's resources, so it follows that context's locale and
     * package.
     */
    fun getLocalizedName(_context: Context): String {
        val resources = _context.getResources();
        var localizationBundleKey = ""
        // Each constant maps to a string resource name; the when covers every constant.
        localizationBundleKey = when (this) {
            unspecified -> "QosiFmk.LocationType.unspecified"
            indoor -> "QosiFmk.LocationType.indoor"
            outdoor -> "QosiFmk.LocationType.outdoor"
            car -> "QosiFmk.LocationType.car"
            metro -> "QosiFmk.LocationType.metro"
            train -> "QosiFmk.LocationType.train"
            repeated -> "QosiFmk.LocationType.repeated"
            else -> ""
        }

        // The resource is resolved by name at runtime, so each key above must exist as a string
        // resource in the app package. getIdentifier returns 0 for a missing name, and getString
        // then throws.
        val localizedName = resources.getString(resources.getIdentifier(localizationBundleKey, "string",  _context.packageName))
        return localizedName
    }
}
