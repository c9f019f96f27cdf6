/*
 * Holds one QSSmsMode, settable by a constructor or the setter and exposed through getMode and the
 * "mode" entry of getKeyValues.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

import melnenix.TestModule.Model.QSSmsMode;

/**
 * Configuration of an SMS action: how far the message is followed (sent, delivered, received).
 */
public class QSExtraConfigurationSms extends QSExtraConfiguration {

    /**
     * Null until set; the map then carries a null value under "mode".
     */
    QSSmsMode mode;

    @Override
    public String toString() {
        return "QSExtraConfigurationSms{" +
                "mode=" + mode +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        // Stores the enum constant rather than its name.
        map.put("mode", mode);
        return map;
    }

    public QSSmsMode getMode() {
        return mode;
    }

    public void setMode(QSSmsMode mode) {
        this.mode = mode;
    }

    public QSExtraConfigurationSms() {
    }

    public QSExtraConfigurationSms(QSSmsMode mode) {
        this.mode = mode;
    }
}
