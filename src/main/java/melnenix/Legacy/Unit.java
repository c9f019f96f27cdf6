package melnenix.Legacy;

/**
 * Bitrate units of the previous app generation, with their size in bits per second.
 */
public enum Unit {
    /**
     * Decimal multiples: KBPS is 1000 bps, not 1024. A bps value divided by these gives the unit.
     */
    BPS(1f),
    KBPS(1000f),
    MBPS(1000000f);

    private final float bitsPerSecond;

    Unit(float bitsPerSecond) {
        this.bitsPerSecond = bitsPerSecond;
    }

    public float getBitsPerSecond() {
        return bitsPerSecond;
    }
}
