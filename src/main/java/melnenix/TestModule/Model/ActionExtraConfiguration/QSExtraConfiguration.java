package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Settings specific to one action type, attached to an action configuration.
 */
public abstract class QSExtraConfiguration implements Serializable {

    /**
     * The settings as key/value pairs, in a fixed order.
     */
    public abstract LinkedHashMap<String, Object> getKeyValues();
}
