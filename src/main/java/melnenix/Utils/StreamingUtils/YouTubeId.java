/*
 * Abstract base that stores an id string for subclasses to read.
 */
package melnenix.Utils.StreamingUtils;

public abstract class YouTubeId {

    protected String mId;

    public YouTubeId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
