package melnenix.SystemMetrics.Managers;

/**
 * Events of the connectivity NetworkCallback (API 28+) recorded by QSNetworkManager as the
 * detailed network state.
 */
public enum NetworkState {
    AVAILABLE,
    BLOCKED,
    UNBLOCKED,
    LOST,
    UNAVAILABLE,
    /**
     * ONLOSING marks a network that is about to be lost, not one already gone.
     */
    ONLOSING
}
