package melnenix.TestModule.Interfaces;

/**
 * Receives the named events (network, cellular, location, test...) that must be written in the
 * traces of the running test.
 */
public interface IQSEventListener {
    /**
     * eventName is the text written in the traces of the running test.
     */
    void traceEvent(String eventName);
}
