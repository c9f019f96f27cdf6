package melnenix.TestModule.Model;

/**
 * Testers that play a stream count the stalls of the playback and their total duration (in
 * nanoseconds).
 */
public interface QSLaggable {
    int getLagCount();

    void setLagCount(int lagCount);

    long getLagDuration();

    void setLagDuration(long lagDuration);
}
