/*
 * Holds a single request count, set by a constructor or the setter and exposed through getCount
 * and as the "count" entry of getKeyValues.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a latency action: the number of requests to send.
 */
public class QSExtraConfigurationLatency extends QSExtraConfiguration {

    /**
     * Defaults to 0 and is stored unchecked, so zero or negative counts pass through unchanged.
     */
    int count;

    @Override
    public String toString() {
        return "QSExtraConfigurationLatency{" +
                "count=" + count +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        map.put("count", count);
        return map;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public QSExtraConfigurationLatency() {
    }

    public QSExtraConfigurationLatency(int count) {
        this.count = count;
    }
}
