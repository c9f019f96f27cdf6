/*
 * Holds a single connection count, readable through getCount and as the only entry of
 * getKeyValues. It has the same shape as QSExtraConfigurationPing, including its "count" key.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a TCP ping action: the number of connections to send.
 */
public class QSExtraConfigurationPingTCP extends QSExtraConfiguration {

    /**
     * Starts at 0; setCount and the constructor store any int without checking its range.
     */
    int count;

    @Override
    public String toString() {
        return "QSExtraConfigurationPingTCP{" +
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

    public QSExtraConfigurationPingTCP() {
    }

    public QSExtraConfigurationPingTCP(int count) {
        this.count = count;
    }
}
