package melnenix.Legacy;

/**
 * Computations of the previous app generation used to rebuild its history.
 */
public class MyUtils {

    /**
     * Bitrate of a transfer of dataTransfered bytes in elapsedTime ms, in the given unit; 0 when no
     * time elapsed.
     */
    public static float getBitrateFromDelayAndTraffic(Unit unit, long elapsedTime, long dataTransfered) {
        if (elapsedTime <= 0) return 0f;
        // Example: 1,250,000 bytes in 2000 ms is 10,000,000 bits over 2 s, giving 5,000,000 bps,
        // or 5 in MBPS.
        return (dataTransfered * 8f) / (elapsedTime / 1000f) / unit.getBitsPerSecond();
    }
}
