/*
 * Holds four display or transport flags and a launch timeout, each with a getter and a setter.
 * getKeyValues turns them into an ordered map whose key order, and one key name, differ from the
 * fields.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of an HLS streaming action, shown like the YouTube one.
 */
public class QSExtraConfigurationStreaming extends QSExtraConfiguration {

    /**
     * All flags are false and launchTimeout is 0 after the no-argument constructor.
     */
    boolean isHttps;
    boolean landscape;
    boolean fullscreen;
    boolean finishOnBuffered;
    /**
     * Kept in milliseconds here but written in seconds by getKeyValues.
     */
    long launchTimeout; //in milliseconds

    @Override
    public String toString() {
        return "QSExtraConfigurationStreaming{" +
                "isHttps=" + isHttps +
                ", landscape=" + landscape +
                ", fullscreen=" + fullscreen +
                ", finishOnBuffered=" + finishOnBuffered +
                ", launchTimeout=" + launchTimeout +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        // Key order is isHttps, finishOnBuffered, launchingTimeout, fullscreen, landscape, which
        // differs from the field order and the toString order.
        map.put("isHttps", isHttps);
        map.put("finishOnBuffered", finishOnBuffered);
        // The key is launchingTimeout, not launchTimeout. Long division truncates, so 2500 ms
        // becomes 2 and anything under 1000 ms becomes 0; the result is boxed as a Long.
        map.put("launchingTimeout", launchTimeout/1000);
        map.put("fullscreen", fullscreen);
        map.put("landscape", landscape);
        return map;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public void setHttps(boolean https) {
        isHttps = https;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFinishOnBuffered() {
        return finishOnBuffered;
    }

    public void setFinishOnBuffered(boolean finishOnBuffered) {
        this.finishOnBuffered = finishOnBuffered;
    }

    public long getLaunchTimeout() {
        return launchTimeout;
    }

    public void setLaunchTimeout(long launchTimeout) {
        this.launchTimeout = launchTimeout;
    }

    public QSExtraConfigurationStreaming() {
    }

    /**
     * Arguments follow field order, not key order: isHttps, landscape, fullscreen,
     * finishOnBuffered, then launchTimeout in milliseconds.
     */
    public QSExtraConfigurationStreaming(boolean isHttps, boolean landscape, boolean fullscreen, boolean finishOnBuffered, long launchTimeout) {
        this.isHttps = isHttps;
        this.landscape = landscape;
        this.fullscreen = fullscreen;
        this.finishOnBuffered = finishOnBuffered;
        this.launchTimeout = launchTimeout;
    }
}
