/*
 * Stand-in for the backend's YouTube area (E29, QSYoutubeApiService.getYoutubeDLURL): the direct
 * media URL of a video at a quality. The videos are the files of the video test server (the first
 * server of the data file with video = 1): a video id names one of its files by size ("2MB",
 * "512KB"), and the answer is that file's URL as an MP4, in the envelope's content. Any other id is
 * an unknown video (HTTP 404).
 */
package standins;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

final class MediaEndpoints implements BackendStandIn.Endpoints {

    private final BackendStandIn backend;

    MediaEndpoints(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public BackendStandIn.Answer answer(BackendStandIn.Call call) {
        if (!call.path.equals("youtube") || !call.method.equals("GET")) return null;
        String videoId = call.query.get("video_id");
        String quality = call.query.get("quality");
        if (videoId == null || quality == null) return BackendStandIn.error(400, 400, "video_id and quality are required");
        if (!videoId.matches("\\d+(KB|MB)?")) return BackendStandIn.error(404, 404, "unknown video: " + videoId);
        String videoServer = null;
        for (JsonElement server : backend.data().getAsJsonArray("servers")) {
            if (server.getAsJsonObject().get("video").getAsInt() == 1) {
                videoServer = server.getAsJsonObject().get("url").getAsString();
                break;
            }
        }
        if (videoServer == null) return BackendStandIn.error(503, 503, "no video server");
        return BackendStandIn.ok(new JsonPrimitive(videoServer + "files/" + videoId + ".mp4?quality=" + quality));
    }
}
