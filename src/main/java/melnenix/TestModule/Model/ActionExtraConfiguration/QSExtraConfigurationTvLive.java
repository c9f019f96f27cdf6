/*
 * Holds two display flags, fullscreen and landscape, each with a getter and a setter, and returns
 * them in that order from getKeyValues.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a live TV action: whether the player is shown full screen and in landscape.
 */
public class QSExtraConfigurationTvLive extends QSExtraConfiguration {

    /**
     * Both flags are false after the no-argument constructor.
     */
    boolean fullscreen;
    boolean landscape;

    @Override
    public String toString() {
        return "QSExtraConfigurationTvLive{" +
                "fullscreen=" + fullscreen +
                ", landscape=" + landscape +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        // Each call builds a new map, so editing the result leaves this object untouched.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        map.put("fullscreen", fullscreen);
        map.put("landscape", landscape);
        return map;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public QSExtraConfigurationTvLive() {
    }

    /**
     * Takes fullscreen before landscape, whereas the streaming constructor takes landscape first.
     * Both are booleans, so the compiler cannot catch a swap.
     */
    public QSExtraConfigurationTvLive(boolean fullscreen, boolean landscape) {
        this.fullscreen = fullscreen;
        this.landscape = landscape;
    }
}
