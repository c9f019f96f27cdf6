/*
 * Holds a single fullscreen flag, set through a constructor or the setter and read back through
 * isFullscreen or as the one entry of getKeyValues.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a live radio action: whether the player is shown full screen.
 */
public class QSExtraConfigurationAudioLive extends QSExtraConfiguration {

    /**
     * False after the no-argument constructor.
     */
    boolean fullscreen;

    @Override
    public String toString() {
        return "QSExtraConfigurationAudioLive{" +
                "fullscreen=" + fullscreen +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        // A new map is built on each call, so a caller's changes never reach the field; capacity 0
        // only sets the starting size.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        map.put("fullscreen", fullscreen);
        return map;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public QSExtraConfigurationAudioLive() {
    }

    public QSExtraConfigurationAudioLive(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
