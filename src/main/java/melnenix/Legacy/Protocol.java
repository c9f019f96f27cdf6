package melnenix.Legacy;

/**
 * Kind of test of one detail of the previous app generation. Stored by ordinal: the order must not
 * change.
 */
public enum Protocol {
    /**
     * Ordinal 0. New kinds go after STREAMING so stored ordinals keep their meaning.
     */
    LATENCY,
    DOWNLOAD,
    UPLOAD,
    WEB,
    STREAMING
}
