package melnenix.Legacy;

/**
 * Best network technology level seen during a cycle of the previous app generation. Stored by
 * ordinal: the order must not change.
 */
public enum TechnoLevel {
    /**
     * Ordinals run 0 to 4 in this order. WIFI is 4, after LEVEL_4G.
     */
    NOTAVAILABLE,
    LEVEL_2G,
    LEVEL_3G,
    LEVEL_4G,
    WIFI
}
