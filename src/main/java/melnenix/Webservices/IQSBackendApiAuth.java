package melnenix.Webservices;

import java.net.URL;
import java.util.HashMap;

/**
 * Signs backend requests: the headers (name to value) to add to a request for the given URL.
 */
public interface IQSBackendApiAuth {

    /**
     * Takes the request's URL, so the headers may differ from one request to the next.
     */
    HashMap<String, String> buildAuthenticationHeaders(URL url);
}
