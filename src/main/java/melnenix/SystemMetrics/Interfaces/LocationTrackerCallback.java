package melnenix.SystemMetrics.Interfaces;

/**
 * Told by a location manager whether its location provider is ready to deliver fixes.
 */
public interface LocationTrackerCallback {

    /**
     * Called with false when the location provider is not ready to deliver fixes.
     */
    void onLocationTrackerReady(boolean isReady);
}
