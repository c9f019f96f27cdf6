package melnenix.Legacy;

/**
 * Places of test of the previous app generation. Stored by ordinal in parcels and by name in the
 * packed scenario name column: names and order must not change.
 */
public enum LocationType {
    /**
     * Ordinal 0. New places go after REPEATED, and no name may change.
     */
    NOTSPECIFIED,
    INDOOR,
    OUTDOOR,
    CAR,
    METRO,
    TRAIN,
    REPEATED
}
