package melnenix.Utils.StreamingUtils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnenix.Utils.MyUtils;

/**
 * Resolves the address of a playable stream of a YouTube video from its get_video_info page.
 */
public class YouTubeUtility {

    /**
     * Format ids (itags) from the best quality to the lowest, as QSQualityTag names them; a
     * fallback steps down this list.
     */
    private static final int[] FALLBACK_ORDER = {37, 22, 35, 18, 36, 17};

    /**
     * Reads the video information (over https or http) and returns the stream URL of the wanted
     * format (an itag such as "22"), or with fallback of the best lower format the video has.
     * Failures are returned as MyUtils.youtube_query_error_key followed by the reason (no
     * response, status not 200, no format list, exception); a network failure throws.
     */
    public static String calculateYouTubeUrl(Context context, String quality, boolean fallback, String videoId, boolean https) throws IOException {
        // videoId is concatenated as is, with no URL encoding.
        String infoUrl = (https ? MyUtils.YOUTUBE_VIDEO_INFORMATION_URL_HTTPS : MyUtils.YOUTUBE_VIDEO_INFORMATION_URL)
                + videoId + MyUtils.YOUTUBE_VIDEO_EURL + videoId;
        // Opening the connection or reading the status can throw IOException, which reaches the
        // caller instead of an error string.
        HttpURLConnection connection = (HttpURLConnection) new URL(infoUrl).openConnection();
        String body;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return MyUtils.youtube_query_error_key + MyUtils.youtube_query_status_not_200;
            }
            body = read(connection.getInputStream());
        } finally {
            // The connection is disconnected after the body is fully read, and also on the early
            // non-200 return.
            connection.disconnect();
        }
        if (body.isEmpty()) {
            return MyUtils.youtube_query_error_key + MyUtils.youtube_query_no_response;
        }

        try {
            Map<String, String> args = new HashMap<>();
            for (String pair : body.split("&")) {
                // The limit of 2 keeps any '=' inside the value: "a=b=c" gives key "a" and value
                // "b=c". A pair without '=' is dropped.
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    // A malformed % sequence makes decode throw IllegalArgumentException, which
                    // ends in the exception result below. A repeated key keeps its last value.
                    args.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                }
            }
            String fmtList = args.get("fmt_list");
            String streamMap = args.get("url_encoded_fmt_stream_map");
            if (fmtList == null || fmtList.isEmpty() || streamMap == null) {
                return MyUtils.youtube_query_error_key + MyUtils.youtube_query_fmt_list_key_empty;
            }

            // fmt_list and the stream map list the formats in the same order.
            List<Format> formats = new ArrayList<>();
            for (String spec : fmtList.split(",")) {
                formats.add(new Format(spec));
            }
            List<VideoStream> streams = new ArrayList<>();
            for (String spec : streamMap.split(",")) {
                streams.add(new VideoStream(spec));
            }

            // A non-numeric quality makes parseInt throw NumberFormatException, which is caught
            // below. contains and indexOf compare through Format.equals.
            Format wanted = new Format(Integer.parseInt(quality));
            // For example, if 37 is wanted but only 22 is listed, the loop tries 22, finds it and
            // returns its stream. Without fallback, a missing format gives index -1 and the error
            // result.
            while (!formats.contains(wanted) && fallback) {
                int lower = lowerFormatId(wanted.getId());
                // An id that is the lowest, 17, or absent from FALLBACK_ORDER maps to itself, and
                // this break ends the loop.
                if (lower == wanted.getId()) {
                    break;
                }
                wanted = new Format(lower);
            }
            int index = formats.indexOf(wanted);
            // This check also catches a fmt_list that lists more formats than the stream map.
            if (index < 0 || index >= streams.size() || streams.get(index).getUrl() == null) {
                return MyUtils.youtube_query_error_key + MyUtils.youtube_query_fmt_list_key_empty;
            }
            // This is the second decoding of the url, after the one applied to the whole stream
            // map value.
            return URLDecoder.decode(streams.get(index).getUrl(), "UTF-8");
        } catch (RuntimeException e) {
            return MyUtils.youtube_query_error_key + MyUtils.youtube_query_exception;
        }
    }

    /**
     * The next lower format of the fallback order, or the same id when it is the lowest or not
     * in the order.
     */
    private static int lowerFormatId(int id) {
        // The loop stops before the last entry, so 17 has no successor and falls through to return
        // itself.
        for (int i = 0; i < FALLBACK_ORDER.length - 1; i++) {
            if (FALLBACK_ORDER[i] == id) {
                return FALLBACK_ORDER[i + 1];
            }
        }
        return id;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[MyUtils.DOWNLOAD_BYTE_BUFFER];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}
