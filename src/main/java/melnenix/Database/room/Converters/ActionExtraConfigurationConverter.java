/*
 * Converts the test action's extra configuration, which comes in many subclasses, to and from one
 * JSON text column for Room. The writer checks the runtime subclass, copies its fields into a flat
 * map under fixed keys plus a type tag, and serialises that map with Gson. The reader parses the
 * JSON back into a map, switches on the tag and calls the matching constructor with the stored
 * values in order. Both methods must agree on every key name and tag string, so a new subclass
 * needs a branch in each.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationAudioLive;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationLatency;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPing;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationPingTCP;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationRequest;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationSms;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationStreaming;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTvLive;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTwitterPost;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationWeb;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSSmsMode;

public class ActionExtraConfigurationConverter {

    /**
     * Java takes the first instanceof that holds, so a subclass has to be tested before any class
     * it extends.
     */
    @TypeConverter
    public static String actionExtraConfigToString(QSExtraConfiguration conf) {
        // Every branch fills this map with a type entry and its own fields, and Gson writes the
        // map as a single JSON object.
        HashMap<String, Object> map = new HashMap(0);
        Gson gson = new Gson();
        // The thread count is written as a JSON number, and the reader gets it back through a
        // Double.
        if(conf instanceof QSExtraConfigurationDownload){
            map.put("type", QSActionType.download.getStringValue());
            QSExtraConfigurationDownload c = (QSExtraConfigurationDownload) conf;
            map.put("filename", c.getFilename());
            map.put("file_extension", c.getFileExtension());
            map.put("threads", c.getThreadNumber());
        }else if(conf instanceof QSExtraConfigurationRequest){
            // Request uses the same file keys as download but has no thread count.
            map.put("type", QSActionType.request.getStringValue());
            QSExtraConfigurationRequest c = (QSExtraConfigurationRequest) conf;
            map.put("filename", c.getFilename());
            map.put("file_extension", c.getFileExtension());
        }else if(conf instanceof QSExtraConfigurationLatency){
            // Latency, ping and TCP ping each store only a count, so on reading the type tag alone
            // tells them apart.
            map.put("type", QSActionType.latency.getStringValue());
            QSExtraConfigurationLatency c = (QSExtraConfigurationLatency) conf;
            map.put("count", c.getCount());
        }else if(conf instanceof QSExtraConfigurationPing){
            map.put("type", QSActionType.ping.getStringValue());
            QSExtraConfigurationPing c = (QSExtraConfigurationPing) conf;
            map.put("count", c.getCount());
        }else if(conf instanceof QSExtraConfigurationPingTCP){
            map.put("type", QSActionType.pingTCP.getStringValue());
            QSExtraConfigurationPingTCP c = (QSExtraConfigurationPingTCP) conf;
            map.put("count", c.getCount());
        }else if(conf instanceof QSExtraConfigurationUploadEmbedded){
            // Embedded upload adds url and sendingMode to the file keys, while generated upload in
            // the next branch stores a fileSize in place of a filename.
            map.put("type", QSActionType.uploadEmbedded.getStringValue());
            QSExtraConfigurationUploadEmbedded c = (QSExtraConfigurationUploadEmbedded) conf;
            map.put("filename", c.getFilename());
            map.put("file_extension", c.getFileExtension());
            map.put("url", c.getUrl());
            map.put("sendingMode", c.getSendingMode());
        }else if(conf instanceof QSExtraConfigurationUploadGenerated){
            map.put("type", QSActionType.uploadGenerated.getStringValue());
            QSExtraConfigurationUploadGenerated c = (QSExtraConfigurationUploadGenerated) conf;
            map.put("fileSize", c.getFileSize());
            map.put("file_extension", c.getFileExtension());
            map.put("sendingMode", c.getSendingMode());
        }else if(conf instanceof QSExtraConfigurationWeb){
            // screenshot has to serialise as a JSON number, because the reader casts it to Double
            // and keeps its float value.
            map.put("type", QSActionType.web.getStringValue());
            QSExtraConfigurationWeb c = (QSExtraConfigurationWeb) conf;
            map.put("screenshot", c.getScreenshot());
            map.put("fullscreen", c.isFullscreen());
        }else if(conf instanceof QSExtraConfigurationYoutube){
            map.put("type", QSActionType.youtube.getStringValue());
            QSExtraConfigurationYoutube c = (QSExtraConfigurationYoutube) conf;
            // A null quality is left out instead of written, so the reader can treat a missing key
            // as null.
            if(c.getQuality() != null){
                map.put("quality", c.getQuality());
            }
            map.put("isHttps", c.isHttps());
            map.put("landscape", c.isLandscape());
            map.put("fullscreen", c.isFullscreen());
            map.put("videoId", c.getVideoId());
            map.put("finishOnBuffered", c.isFinishOnBuffered());
            map.put("launchTimeout", c.getLaunchTimeout());
        }else if(conf instanceof QSExtraConfigurationStreaming){
            // Streaming keeps the YouTube playback flags and timeout but has no videoId or
            // quality.
            map.put("type", QSActionType.streaming.getStringValue());
            QSExtraConfigurationStreaming c = (QSExtraConfigurationStreaming) conf;
            map.put("isHttps", c.isHttps());
            map.put("landscape", c.isLandscape());
            map.put("fullscreen", c.isFullscreen());
            map.put("finishOnBuffered", c.isFinishOnBuffered());
            map.put("launchTimeout", c.getLaunchTimeout());
        }else if(conf instanceof QSExtraConfigurationSms){
            map.put("type", QSActionType.sms.getStringValue());
            QSExtraConfigurationSms c = (QSExtraConfigurationSms) conf;
            // The mode is stored as its getStringValue text, and QSSmsMode.enumFromString has to
            // accept that text for the round trip to work.
            map.put("mode", c.getMode().getStringValue());
        }else if(conf instanceof QSExtraConfigurationCall){
            map.put("type", QSActionType.call.getStringValue());
            QSExtraConfigurationCall c = (QSExtraConfigurationCall) conf;
            // This follows the SMS branch, and here QSCallTestMode.enumFromString reads the text
            // back.
            map.put("mode", c.getMode().getStringValue());
        }else if(conf instanceof QSExtraConfigurationAudioLive){
            map.put("type", QSActionType.audioLive.getStringValue());
            QSExtraConfigurationAudioLive c = (QSExtraConfigurationAudioLive) conf;
            map.put("fullscreen", c.isFullscreen());
        }else if(conf instanceof QSExtraConfigurationTvLive){
            map.put("type", QSActionType.tvLive.getStringValue());
            QSExtraConfigurationTvLive c = (QSExtraConfigurationTvLive) conf;
            map.put("fullscreen", c.isFullscreen());
            map.put("landscape", c.isLandscape());
        }else if(conf instanceof QSExtraConfigurationTwitterPost){
            map.put("type", QSActionType.twitterPost.getStringValue());
            QSExtraConfigurationTwitterPost c = (QSExtraConfigurationTwitterPost) conf;
            // Each field is stored as given under the key the reader looks up; note that the
            // message is keyed sharingMsg.
            map.put("authToken", c.getAuthToken());
            map.put("authSecret", c.getAuthSecret());
            map.put("userId", c.getUserId());
            map.put("userName", c.getUserName());
            map.put("sharingMsg", c.getSharingMessage());
            map.put("consumerKey", c.getConsumerKey());
            map.put("consumerSecret", c.getConsumerSecret());
        }else{
            // A null conf, or a subclass with no branch, ends up here and leaves the column null.
            return null;
        }
        // The tag written is getStringValue, not the name() that QSActionTypeConverter stores for
        // the same enum.
        return gson.toJson(map);
    }

    /**
     * Returns null for a null source, for JSON null, for an object without a type key, and for a
     * tag that no branch matches.
     */
    @TypeConverter
    public static QSExtraConfiguration stringToQSExtraConfiguration(String src) {
        Gson gson = new Gson();
        // Gson reads every JSON number back as a Double
        Map<String, Object> map = gson.fromJson(src, new HashMap<String, Object>().getClass());
        // conf stays null unless a branch assigns it, which gives the null result for every
        // unmatched input.
        QSExtraConfiguration conf = null;
        if(map != null) {
            if (map.containsKey("type")) {
                // The tag is cast to String and then compared with getStringValue, the same text
                // the writer stored.
                String type = (String) map.get("type");
                if (type.equals(QSActionType.download.getStringValue())) {
                    // The count falls back to one thread when the key is missing or null. A stored
                    // 4 comes back as 4.0, and intValue gives 4.
                    int threads = 1;
                    if(map.get("threads") != null) threads = ((Double) map.get("threads")).intValue();
                    conf = new QSExtraConfigurationDownload(
                            (String) map.get("filename"),
                            (String) map.get("file_extension"),
                            threads
                    );
                } else if (type.equals(QSActionType.request.getStringValue())) {
                    conf = new QSExtraConfigurationRequest(
                            (String) map.get("filename"),
                            (String) map.get("file_extension")
                    );
                } else if (type.equals(QSActionType.latency.getStringValue())) {
                    // count must be present, because the Double is unboxed here without a null
                    // check; the same holds for the two branches that follow.
                    conf = new QSExtraConfigurationLatency(
                            ((Double) map.get("count")).intValue()
                    );
                } else if (type.equals(QSActionType.ping.getStringValue())) {
                    conf = new QSExtraConfigurationPing(
                            ((Double) map.get("count")).intValue()
                    );
                } else if (type.equals(QSActionType.pingTCP.getStringValue())) {
                    conf = new QSExtraConfigurationPingTCP(
                            ((Double) map.get("count")).intValue()
                    );
                } else if (type.equals(QSActionType.uploadEmbedded.getStringValue())) {
                    // The strings are passed by position, so their order has to match the
                    // constructor's parameters: filename, extension, url, sendingMode.
                    conf = new QSExtraConfigurationUploadEmbedded(
                            (String) map.get("filename"),
                            (String) map.get("file_extension"),
                            (String) map.get("url"),
                            (String) map.get("sendingMode")
                    );
                } else if (type.equals(QSActionType.uploadGenerated.getStringValue())) {
                    // fileSize is cut to int, so a stored 1048576 is read as 1048576.0 and becomes
                    // 1048576.
                    conf = new QSExtraConfigurationUploadGenerated(
                            ((Double) map.get("fileSize")).intValue(),
                            (String) map.get("file_extension"),
                            (String) map.get("sendingMode")
                    );
                } else if (type.equals(QSActionType.web.getStringValue())) {
                    // Gson returns a JSON boolean as Boolean, so fullscreen casts directly while
                    // the screenshot number is narrowed to float.
                    conf = new QSExtraConfigurationWeb(
                            ((Double) map.get("screenshot")).floatValue(),
                            ((Boolean) map.get("fullscreen")).booleanValue()
                    );
                } else if (type.equals(QSActionType.youtube.getStringValue())) {
                    // containsKey separates a missing quality, which stays null, from a stored
                    // one. For example, 720 comes back as 720.0, and shortValue gives 720.
                    Short quality = null;
                    if(map.containsKey("quality")) quality = ((Double) map.get("quality")).shortValue();
                    // Seven values are passed by position, and launchTimeout is turned from the
                    // Double back into a long.
                    conf = new QSExtraConfigurationYoutube(
                            quality,
                            ((Boolean) map.get("isHttps")).booleanValue(),
                            ((Boolean) map.get("landscape")).booleanValue(),
                            ((Boolean) map.get("fullscreen")).booleanValue(),
                            (String) map.get("videoId"),
                            ((Boolean) map.get("finishOnBuffered")).booleanValue(),
                            ((Double) map.get("launchTimeout")).longValue()
                    );
                } else if (type.equals(QSActionType.streaming.getStringValue())) {
                    // This takes the same flags as YouTube in the same order, without quality and
                    // videoId.
                    conf = new QSExtraConfigurationStreaming(
                            ((Boolean) map.get("isHttps")).booleanValue(),
                            ((Boolean) map.get("landscape")).booleanValue(),
                            ((Boolean) map.get("fullscreen")).booleanValue(),
                            ((Boolean) map.get("finishOnBuffered")).booleanValue(),
                            ((Double) map.get("launchTimeout")).longValue()
                    );
                }
                else if (type.equals(QSActionType.sms.getStringValue())) {
                    // The stored mode text is turned back into the enum, so it must be a value
                    // that enumFromString recognises.
                    conf = new QSExtraConfigurationSms(
                            QSSmsMode.enumFromString((String)map.get("mode"))
                    );
                }else if (type.equals(QSActionType.call.getStringValue())) {
                    conf = new QSExtraConfigurationCall(
                            QSCallTestMode.enumFromString((String)map.get("mode"))
                    );
                }else if (type.equals(QSActionType.audioLive.getStringValue())) {
                    conf = new QSExtraConfigurationAudioLive(
                            ((Boolean) map.get("fullscreen")).booleanValue()
                    );
                }else if (type.equals(QSActionType.tvLive.getStringValue())) {
                    conf = new QSExtraConfigurationTvLive(
                            ((Boolean) map.get("fullscreen")).booleanValue(),
                            ((Boolean) map.get("landscape")).booleanValue()
                    );
                } else if (type.equals(QSActionType.twitterPost.getStringValue())) {
                    // The seven strings follow the writer's keys, and any key that is absent just
                    // becomes null.
                    conf = new QSExtraConfigurationTwitterPost(
                            (String) map.get("authToken"),
                            (String) map.get("authSecret"),
                            (String) map.get("userId"),
                            (String) map.get("userName"),
                            (String) map.get("sharingMsg"),
                            (String) map.get("consumerKey"),
                            (String) map.get("consumerSecret")
                    );
                }
            }
        }
        // Only a matched tag yields a non-null result.
        return conf;
    }

}
