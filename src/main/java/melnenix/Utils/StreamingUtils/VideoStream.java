/*
 * Parses a spec of &-separated key=value pairs and keeps only the url value, or null if there is
 * none. For example, "itag=22&url=abc" gives "abc", and a pair without '=' is skipped.
 */
package melnenix.Utils.StreamingUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoStream {

    protected String mUrl;

    public VideoStream(String spec) {
        String[] attrs = spec.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < attrs.length; i++) {
            String[] pair = attrs[i].split("=");
            if (pair == null || pair.length < 2) continue;
            map.put(pair[0], pair[1]);
        }
        mUrl = map.get("url");
    }

    public String getUrl() {
        return mUrl;
    }
}
