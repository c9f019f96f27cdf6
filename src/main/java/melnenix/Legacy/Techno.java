package melnenix.Legacy;

/**
 * Network technology of one test of the previous app generation (ISHO: the technology changed
 * during the test). Stored by ordinal: the order must not change.
 */
public enum Techno {
    NOTAVAILABLE,
    WIFI,
    CELLULAR_2G,
    CELLULAR_3G,
    CELLULAR_4G,
    /**
     * Ordinal 5. New technologies go after it, never between existing constants.
     */
    ISHO
}
