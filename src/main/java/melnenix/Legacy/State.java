package melnenix.Legacy;

/**
 * Outcome of one detail of the previous app generation. Stored by ordinal: the order must not
 * change.
 */
public enum State {
    /**
     * Ordinal 0. New outcomes go after TIMEOUT so stored ordinals keep their meaning.
     */
    OK,
    FAILED,
    TIMEOUT
}
