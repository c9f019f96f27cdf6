/*
 * Stores the two settings of a web page load and hands them out through getKeyValues as a new
 * insertion-ordered map, "screenshot" first and "fullscreen" second. toString prints the same
 * pair, and the getters and setters read and write the fields without any checks.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a web page load: the screenshot rate (0 never, 1 always) and whether the page
 * is shown full screen.
 */
public class QSExtraConfigurationWeb extends QSExtraConfiguration {

    float screenshot;
    boolean fullscreen;

    @Override
    public String toString() {
        return "QSExtraConfigurationWeb{" +
                "screenshot=" + screenshot +
                ", fullscreen=" + fullscreen +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        // Capacity 0 only sizes the empty table, and the map grows on the first put. LinkedHashMap
        // keeps keys in the order they are put, which fixes the order of the two entries.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        map.put("screenshot", screenshot);
        map.put("fullscreen", fullscreen);
        return map;
    }

    public float getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(float screenshot) {
        this.screenshot = screenshot;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Leaves screenshot at 0.0 and fullscreen false until the setters run.
     */
    public QSExtraConfigurationWeb() {
    }

    public QSExtraConfigurationWeb(float screenshot, boolean fullscreen) {
        this.screenshot = screenshot;
        this.fullscreen = fullscreen;
    }
}
