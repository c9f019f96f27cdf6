package melnenix.TestModule.Model;

/**
 * Testers whose player state and quality are written in each trace.
 */
public interface QSStreamTracable {
    String getStreamingState();

    void setStreamingState(String streamingState);

    String getStreamingQuality();

    void setStreamingQuality(String streamingQuality);
}
