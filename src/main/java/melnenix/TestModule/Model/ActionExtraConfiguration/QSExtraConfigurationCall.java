/*
 * Holds one QSCallTestMode, set by a constructor or the setter and exposed through getMode and
 * getKeyValues.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

import melnenix.TestModule.Model.QSCallTestMode;

/**
 * Configuration of a call action: placed directly or through the dialer.
 */
public class QSExtraConfigurationCall extends QSExtraConfiguration {

    /**
     * Null after the no-argument constructor; getKeyValues then maps "mode" to null, which
     * LinkedHashMap accepts.
     */
    QSCallTestMode mode;

    @Override
    public String toString() {
        return "QSExtraConfigurationCall{" +
                "mode=" + mode +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        // Stores the enum constant itself, not its name string.
        map.put("mode", mode);
        return map;
    }

    public QSCallTestMode getMode() {
        return mode;
    }

    public void setMode(QSCallTestMode mode) {
        this.mode = mode;
    }

    public QSExtraConfigurationCall() {
    }

    public QSExtraConfigurationCall(QSCallTestMode mode) {
        this.mode = mode;
    }
}
