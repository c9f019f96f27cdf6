package melnenix.Legacy;

/**
 * Scenario kinds of the previous app generation. Stored by ordinal in its database and parcels:
 * the order must not change.
 */
public enum ScenarioType {
    /**
     * Ordinal 0. New kinds go after CUSTOM so stored ordinals keep their meaning.
     */
    QUICK,
    COMPLETE,
    FULL,
    CUSTOM
}
