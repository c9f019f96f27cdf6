/*
 * Groups one set of test measurements: current and average bitrate, elapsed time, amount of data
 * transferred and a global-traffic flag. It is a mutable holder with no logic beyond its accessors
 * and toString.
 */
package melnenix.TestModule.Model;

public class QSTestInstantMetrics
{
    private QSBitrate averageBitrate;
    private QSBitrate currentBitrate;
    private long elapsedTime;
    private long dataTransfered;
    /**
     * The setter for this field is named setGlobalTraffic, while the getter keeps the field's "is"
     * prefix.
     */
    private boolean isGlobalTraffic;

    @Override
    public String toString()
    {
        return "QSTestInstantMetrics{" +
                "averageBitrate=" + averageBitrate +
                ", currentBitrate=" + currentBitrate +
                ", elapsedTime=" + elapsedTime +
                ", dataTransfered=" + dataTransfered +
                ", isGlobalTraffic=" + isGlobalTraffic +
                '}';
    }

    public QSBitrate getCurrentBitrate() {
        return currentBitrate;
    }

    public void setCurrentBitrate(QSBitrate currentBitrate) {
        this.currentBitrate = currentBitrate;
    }

    public QSBitrate getAverageBitrate() {
        return averageBitrate;
    }

    public void setAverageBitrate(QSBitrate averageBitrate) {
        this.averageBitrate = averageBitrate;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getDataTransfered() {
        return dataTransfered;
    }

    public void setDataTransfered(long dataTransfered) {
        this.dataTransfered = dataTransfered;
    }

    public boolean isGlobalTraffic() {
        return isGlobalTraffic;
    }

    public void setGlobalTraffic(boolean globalTraffic) {
        isGlobalTraffic = globalTraffic;
    }

    /**
     * Takes currentBitrate before averageBitrate, the reverse of the field order, so callers
     * passing arguments by position must follow this order. Nothing checks either bitrate for
     * null.
     */
    public QSTestInstantMetrics(QSBitrate currentBitrate, QSBitrate averageBitrate, long elapsedTime, long dataTransfered, boolean isGlobalTraffic) {
        this.currentBitrate = currentBitrate;
        this.averageBitrate = averageBitrate;
        this.elapsedTime = elapsedTime;
        this.dataTransfered = dataTransfered;
        this.isGlobalTraffic = isGlobalTraffic;
    }
}
