package melnenix.TestModule.Interfaces;

import java.util.HashMap;

/**
 * Objects sent to the backend give their JSON body as a map.
 */
public interface IQSSerialize {
    /**
     * The keys are the JSON field names of the body sent to the backend.
     */
    HashMap<String, Object> getSerialized();
}
