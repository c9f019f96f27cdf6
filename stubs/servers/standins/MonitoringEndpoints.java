/*
 * Stand-in for the backend's monitoring area, an area of BackendStandIn:
 * E15 POST monitoringsession (a session, with the logs it carries) answered as content.sessionId;
 * E16 POST monitoringsession/{id}/logs (more logs of a stored session);
 * E25 GET monitoringsession/{id}/logs: the session's logs aggregated into weighted points;
 * E26 GET monitoringsession/{id}/stats: the session's statistics, worked out from its logs, in the
 * shape MonitoringStatsApiResponseDeserialiser reads.
 * E15/E16 are judged by the framework on meta.code, E25/E26 on the HTTP status.
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class MonitoringEndpoints implements BackendStandIn.Endpoints {

    /** One uploaded session: what was posted and every log received for it. */
    public static final class Session {
        public final String appKey;
        public final JsonObject session;
        public final List<JsonObject> logs = new ArrayList<>();
        Session(String appKey, JsonObject session) {
            this.appKey = appKey;
            this.session = session;
        }
    }

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private final Map<Long, Session> sessions = new LinkedHashMap<>();
    private long nextSessionId = 301;

    public MonitoringEndpoints(BackendStandIn backend) {
        // the backend's key, signature and token checks run before this area is asked
    }

    /** The reads (GET) are judged by the framework on the HTTP status. */
    static boolean judgedOnHttpStatus(BackendStandIn.Call call) {
        return call.path.startsWith("monitoringsession/") && call.method.equals("GET");
    }

    @Override
    public synchronized BackendStandIn.Answer answer(BackendStandIn.Call call) {
        String[] parts = call.path.split("/");
        if (!parts[0].equals("monitoringsession")) return null;
        if (parts.length == 1 && call.method.equals("POST")) return upload(call);
        if (parts.length != 3) return null;
        Session session;
        try {
            session = sessions.get(Long.parseLong(parts[1]));
        } catch (NumberFormatException e) {
            session = null;
        }
        boolean read = call.method.equals("GET");
        if (session == null || !session.appKey.equals(call.appKey)) {
            return BackendStandIn.error(read ? 404 : 200, 404, "no such monitoring session: " + parts[1]);
        }
        if (parts[2].equals("logs")) return read ? aggregatedLogs(session) : addLogs(call, session);
        if (parts[2].equals("stats") && read) return statistics(session);
        return null;
    }

    /** E15: {"session": {..., "logs"?: [...]}} stored under a new id. */
    private BackendStandIn.Answer upload(BackendStandIn.Call call) {
        JsonObject posted = member(call.json, "session");
        if (posted == null) return BackendStandIn.error(200, 400, "session missing");
        long id = nextSessionId++;
        Session session = new Session(call.appKey, posted);
        JsonElement logs = posted.get("logs");
        if (logs != null && logs.isJsonArray()) {
            for (JsonElement log : logs.getAsJsonArray()) session.logs.add(log.getAsJsonObject());
        }
        sessions.put(id, session);
        JsonObject content = new JsonObject();
        content.addProperty("sessionId", id);
        return BackendStandIn.ok(content);
    }

    /** E16: {"logs": [...]} added to the session. */
    private BackendStandIn.Answer addLogs(BackendStandIn.Call call, Session session) {
        JsonElement logs = call.json != null && call.json.isJsonObject() ? call.json.getAsJsonObject().get("logs") : null;
        if (logs == null || !logs.isJsonArray()) return BackendStandIn.error(200, 400, "logs missing");
        for (JsonElement log : logs.getAsJsonArray()) session.logs.add(log.getAsJsonObject());
        return BackendStandIn.ok(new JsonObject());
    }

    /**
     * E25: the located logs grouped by position rounded to 3 decimals (about 100 m); the weight of
     * a point is its share of the located logs.
     */
    private BackendStandIn.Answer aggregatedLogs(Session session) {
        Map<String, double[]> points = new LinkedHashMap<>();
        int located = 0;
        for (JsonObject log : session.logs) {
            JsonObject location = member(log, "location");
            if (location == null || !number(location, "latitude") || !number(location, "longitude")) continue;
            double lat = Math.round(location.get("latitude").getAsDouble() * 1000) / 1000.0;
            double lon = Math.round(location.get("longitude").getAsDouble() * 1000) / 1000.0;
            points.computeIfAbsent(lat + "/" + lon, k -> new double[] {lat, lon, 0})[2]++;
            located++;
        }
        JsonArray content = new JsonArray();
        for (double[] point : points.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("latitude", point[0]);
            item.addProperty("longitude", point[1]);
            item.addProperty("weight", point[2] / located);
            content.add(item);
        }
        return BackendStandIn.ok(content);
    }

    /**
     * E26: per week (Monday to Monday) the count of logs per network type and per cellular
     * generation, and the traffic deltas summed in megabytes (the app's charts read "Mo"); the call end causes counted over the
     * session; the average MOS per day.
     */
    private static final double MEGABYTE = 1024 * 1024;

    private BackendStandIn.Answer statistics(Session session) {
        Map<Date, JsonObject> network = new TreeMap<>();
        Map<Date, JsonObject> cellular = new TreeMap<>();
        Map<Date, JsonObject> usage = new TreeMap<>();
        Map<String, double[]> mos = new TreeMap<>();
        JsonObject endCauses = new JsonObject();
        for (String cause : new String[] {"normal", "error", "unknown"}) endCauses.addProperty(cause, 0.0);
        for (JsonObject log : session.logs) {
            Date date = date(log);
            if (date == null) continue;
            Date from = weekStart(date);
            String type = log.has("type") ? log.get("type").getAsString() : "timer";
            String extra = log.has("extra") && !log.get("extra").isJsonNull() ? log.get("extra").getAsString() : null;
            if (type.equals("call_endcause")) add(endCauses, endCause(extra), 1);
            if (type.equals("call_mos") && extra != null && extra.matches("[0-9.]+")) {
                double[] sum = mos.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(date), k -> new double[2]);
                sum[0] += Double.parseDouble(extra);
                sum[1]++;
            }
            JsonObject net = member(log, "network");
            String techno = net != null && net.has("techno") ? net.get("techno").getAsString() : "NOTAVAILABLE";
            String family = family(techno);
            add(period(network, from, "cell", "wifi", "ethernet", "unknown", "notavailable"), family, 1);
            if (family.equals("cell")) {
                add(period(cellular, from, "2G", "3G", "4G", "5G", "notavailable"), generation(techno), 1);
            }
            if (net != null) {
                JsonObject sums = period(usage, from, "cellup", "celldown", "wifiup", "wifidown");
                add(sums, "cellup", value(net, "deltaULCellularTraffic") / MEGABYTE);
                add(sums, "celldown", value(net, "deltaDLCellularTraffic") / MEGABYTE);
                add(sums, "wifiup", value(net, "deltaULWifiTraffic") / MEGABYTE);
                add(sums, "wifidown", value(net, "deltaDLWifiTraffic") / MEGABYTE);
            }
        }
        JsonObject content = new JsonObject();
        content.add("network_evolution_distribution", array(network));
        content.add("cellular_evolution_distribution", array(cellular));
        content.add("network_data_usage_evolution_distribution", array(usage));
        content.add("voice_end_cause_distribution", endCauses);
        JsonArray mosArray = new JsonArray();
        for (Map.Entry<String, double[]> day : mos.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("date", day.getKey());
            item.addProperty("avgmos", day.getValue()[0] / day.getValue()[1]);
            mosArray.add(item);
        }
        content.add("mos_score_evolution", mosArray);
        return BackendStandIn.ok(content);
    }

    /** The network type of a techno as the collector reports it (QSTechnoTranslator names). */
    private static String family(String techno) {
        switch (techno) {
            case "WIFI": case "ADSL": case "RTC": case "FIBER": case "WIFI_OTHER": return "wifi";
            case "ETHERNET": return "ethernet";
            case "NOTAVAILABLE": return "notavailable";
            case "UNKNOWN": case "ELSE": case "ISHO": return "unknown";
            default: return "cell";
        }
    }

    private static String generation(String techno) {
        switch (techno) {
            case "GPRS": case "EDGE": case "ALL2G": case "ISHO2G": return "2G";
            case "UMTS": case "HSPA": case "HSPAP": case "EVDO": case "EHRPD": case "xRTT": case "ALL3G": case "ISHO3G": return "3G";
            case "LTE": case "LTE_A": case "ALL4G": case "ISHO4G": return "4G";
            case "NR": case "NR_NSA": case "ALL5G": case "ISHO5G": return "5G";
            default: return "notavailable";
        }
    }

    /** Call end reasons (QSCallDisconnectReason values): hung up by either side, an error, or other. */
    private static String endCause(String reason) {
        if ("LOCAL".equals(reason) || "REMOTE".equals(reason)) return "normal";
        if ("ERROR".equals(reason)) return "error";
        return "unknown";
    }

    private static JsonObject period(Map<Date, JsonObject> periods, Date from, String... keys) {
        return periods.computeIfAbsent(from, start -> {
            SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.FRANCE);
            Calendar calendar = Calendar.getInstance(Locale.FRANCE);
            calendar.setTime(start);
            JsonObject item = new JsonObject();
            item.addProperty("from", format.format(start));
            item.addProperty("period", calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.WEEK_OF_YEAR));
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            item.addProperty("to", format.format(calendar.getTime()));
            for (String key : keys) item.addProperty(key, 0.0);
            return item;
        });
    }

    private static Date weekStart(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.FRANCE);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date date(JsonObject log) {
        if (!log.has("date") || log.get("date").isJsonNull()) return null;
        try {
            return new SimpleDateFormat(DATE, Locale.FRANCE).parse(log.get("date").getAsString());
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonArray array(Map<Date, JsonObject> periods) {
        JsonArray array = new JsonArray();
        for (JsonObject item : periods.values()) array.add(item);
        return array;
    }

    private static void add(JsonObject sums, String key, double amount) {
        sums.addProperty(key, sums.get(key).getAsDouble() + amount);
    }

    private static double value(JsonObject object, String key) {
        return number(object, key) ? object.get(key).getAsDouble() : 0;
    }

    private static boolean number(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
    }

    private static JsonObject member(JsonElement body, String name) {
        if (body == null || !body.isJsonObject()) return null;
        JsonElement value = body.getAsJsonObject().get(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    // ---- what the backend holds, for the tests ----

    /** The uploaded sessions by the id given in answer, in upload order. */
    public synchronized Map<Long, Session> sessions() {
        return new LinkedHashMap<>(sessions);
    }
}
