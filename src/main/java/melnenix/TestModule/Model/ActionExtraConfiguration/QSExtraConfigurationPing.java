/*
 * Holds a single echo-request count, set by a constructor or the setter and returned by getCount
 * or under the "count" key of a fresh map.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a ping action: the number of ICMP echo requests to send.
 */
public class QSExtraConfigurationPing extends QSExtraConfiguration {

    /**
     * 0 after the no-argument constructor; no bounds are applied, so any int value is kept as
     * given.
     */
    int count;

    @Override
    public String toString() {
        return "QSExtraConfigurationPing{" +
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

    public QSExtraConfigurationPing() {
    }

    public QSExtraConfigurationPing(int count) {
        this.count = count;
    }
}
