package melnenix.Utils.PingUtils;

/**
 * Summary of one TCP ping run (QSPingTCPTester): the host, delay max, min, average, standard
 * deviation, median and jitter in milliseconds, attempts counted, percent of attempts that failed,
 * total of the delays, an error message and the first kept delay.
 */
public class PingTCPStat {
    /**
     * There are no setters, so every value is fixed at construction.
     */
    private String host;
    private float maxTime;
    private float minTime;
    private float avgTime;
    private float stddevTime;
    private int count;
    private float percentDropped;
    private float jitter;
    private float totalTime;
    private String errorMsg;
    private float firstPingDelay;
    private float median;

    /**
     * Twelve positional arguments with runs of floats: swapping two of them compiles silently. The
     * order is host, max, min, avg, stddev, count, percentDropped, jitter, totalTime, errorMsg,
     * firstPingDelay, median.
     */
    public PingTCPStat(String host, float maxTime, float minTime, float avgTime, float stddevTime, int count, float percentDropped, float jitter, float totalTime, String errorMsg, float firstPingDelay, float median) {
        this.host = host;
        this.maxTime = maxTime;
        this.minTime = minTime;
        this.avgTime = avgTime;
        this.stddevTime = stddevTime;
        this.count = count;
        this.percentDropped = percentDropped;
        this.jitter = jitter;
        this.totalTime = totalTime;
        this.errorMsg = errorMsg;
        this.firstPingDelay = firstPingDelay;
        this.median = median;
    }

    public String getHost() {
        return host;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public float getMinTime() {
        return minTime;
    }

    public float getAvgTime() {
        return avgTime;
    }

    public float getStddevTime() {
        return stddevTime;
    }

    public int getCount() {
        return count;
    }

    public float getPercentDropped() {
        return percentDropped;
    }

    public float getJitter() {
        return jitter;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public float getFirstPingDelay() {
        return firstPingDelay;
    }

    public float getMedian() {
        return median;
    }
}
