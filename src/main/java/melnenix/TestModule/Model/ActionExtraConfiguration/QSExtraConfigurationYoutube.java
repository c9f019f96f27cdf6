/*
 * Holds the settings of a YouTube playback action and flattens them into an ordered key-value map
 * through the getKeyValues override of QSExtraConfiguration. Values come in through the full
 * constructor or the setters, and getKeyValues reads them only when it is called.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationYoutube extends QSExtraConfiguration {

    /**
     * A boxed Short, so null means no quality was chosen, and getKeyValues then leaves the
     * "quality" key out.
     */
    Short quality;
    boolean isHttps;
    boolean landscape;
    boolean fullscreen;
    String videoId;
    boolean finishOnBuffered;
    long launchTimeout; //in milliseconds

    @Override
    public String toString() {
        return "QSExtraConfigurationYoutube{" +
                "quality=" + quality +
                ", isHttps=" + isHttps +
                ", landscape=" + landscape +
                ", fullscreen=" + fullscreen +
                ", videoId='" + videoId + '\'' +
                ", finishOnBuffered=" + finishOnBuffered +
                ", launchTimeout=" + launchTimeout +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        // A LinkedHashMap keeps insertion order, so the keys come out in the order they are put
        // below. The initial capacity of 0 only sizes the first table, which grows as entries are
        // added.
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        // videoId is put even when it is null, because LinkedHashMap accepts null values.
        map.put("videoId", videoId);
        if (quality!=null)
            map.put("quality", quality);
        map.put("isHttps", isHttps);
        map.put("finishOnBuffered", finishOnBuffered);
        // Integer division turns milliseconds into whole seconds: 2500 ms is sent as 2, and
        // anything under 1000 is sent as 0. The key is spelled "launchingTimeout", not the field
        // name.
        map.put("launchingTimeout", launchTimeout/1000);
        map.put("fullscreen", fullscreen);
        map.put("landscape", landscape);
        return map;
    }

    public Short getQuality() {
        return quality;
    }

    public void setQuality(Short quality) {
        this.quality = quality;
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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    /**
     * Leaves quality and videoId null, the booleans false and launchTimeout 0, so getKeyValues
     * gives a map with no quality key and a timeout of 0.
     */
    public QSExtraConfigurationYoutube() {
    }

    public QSExtraConfigurationYoutube(Short quality, boolean isHttps, boolean landscape, boolean fullscreen, String videoId, boolean finishOnBuffered, long launchTimeout) {
        this.quality = quality;
        this.isHttps = isHttps;
        this.landscape = landscape;
        this.fullscreen = fullscreen;
        this.videoId = videoId;
        this.finishOnBuffered = finishOnBuffered;
        this.launchTimeout = launchTimeout;
    }
}
