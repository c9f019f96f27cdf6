/*
 * Stand-in for the backend's community benchmark area, an area of BackendStandIn, worked out from
 * the cycles the collector area holds (what E13 stored, CollectorEndpoints.cycles()):
 * E23 GET community/levels: ten levels (deciles) of the community score, download and upload;
 * E24 GET community/benchmarks: the community average per action type;
 * E27 GET community/explanationsscore: the caller's values against the community averages, per
 * protocol under the names BenchmarkRelativePerfApiResponseDeserialiser reads (download, upload, web).
 * Per cycle: download = best bitrate of its ok download tests, upload = best of its ok upload tests
 * (kbps = test_traffic bytes × 8 / total_duration ms), web = average total_duration of its ok web
 * tests (ms), score = (download + 2 × upload) / 2 (the app's weighting of a full test), family =
 * its tests' network.all_technos bits. All three are judged by the framework on the HTTP status.
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

public class BenchmarkEndpoints implements BackendStandIn.Endpoints {

    /** What one stored cycle weighs in the community figures. */
    static final class Summary {
        String country;
        String mccmnc;
        String family;
        Double latitude;
        Double longitude;
        Double download;
        Double upload;
        Double web;
        double score;
        final Map<String, List<Double>> perAction = new LinkedHashMap<>();
    }

    private static final double REGION_KM = 50;
    private final BackendStandIn backend;

    public BenchmarkEndpoints(BackendStandIn backend) {
        this.backend = backend;
    }

    static boolean judgedOnHttpStatus(BackendStandIn.Call call) {
        return call.path.startsWith("community/");
    }

    @Override
    public BackendStandIn.Answer answer(BackendStandIn.Call call) {
        switch (call.path) {
            case "community/levels": return levels(call);
            case "community/benchmarks": return performances(call);
            case "community/explanationsscore": return relativeScore(call);
            default: return null;
        }
    }

    /** E23: levels over the cycles of the family in the country or around the position. */
    private BackendStandIn.Answer levels(BackendStandIn.Call call) {
        String family = call.query.get("family");
        String scope = call.query.get("scope");
        String country = call.query.get("country");
        if (family == null || scope == null) return BackendStandIn.error(400, 400, "family and scope are required");
        List<Summary> selected = new ArrayList<>();
        for (Summary cycle : cycles()) {
            if (!sameFamily(family, cycle.family)) continue;
            if (scope.equals("country")) {
                if (country == null) return BackendStandIn.error(400, 400, "country is required for this scope");
                if (country.equalsIgnoreCase(cycle.country)) selected.add(cycle);
            } else if (scope.equals("region")) {
                Double lat = number(call.query.get("latitude"));
                Double lon = number(call.query.get("longitude"));
                if (lat == null || lon == null) return BackendStandIn.error(400, 400, "position is required for this scope");
                if (cycle.latitude != null && cycle.longitude != null
                        && km(lat, lon, cycle.latitude, cycle.longitude) <= REGION_KM) selected.add(cycle);
            } else {
                return BackendStandIn.error(400, 400, "unknown scope: " + scope);
            }
        }
        JsonArray content = new JsonArray();
        if (selected.isEmpty()) return BackendStandIn.ok(content);
        List<Double> scores = sorted(selected, c -> c.score);
        List<Double> downloads = sorted(selected, c -> c.download == null ? 0 : c.download);
        List<Double> uploads = sorted(selected, c -> c.upload == null ? 0 : c.upload);
        for (int decile = 0; decile < 10; decile++) {
            JsonObject level = new JsonObject();
            level.addProperty("from", decile * 10);
            level.addProperty("to", decile * 10 + 10);
            level.addProperty("score", percentile(scores, decile * 10));
            level.addProperty("dl", percentile(downloads, decile * 10));
            level.addProperty("ul", percentile(uploads, decile * 10));
            content.add(level);
        }
        return BackendStandIn.ok(content);
    }

    /** E24: per action type, the average of its tests over the matching cycles. */
    private BackendStandIn.Answer performances(BackendStandIn.Call call) {
        String family = call.query.get("family");
        if (family == null) return BackendStandIn.error(400, 400, "family is required");
        Map<String, List<Double>> values = new LinkedHashMap<>();
        for (Summary cycle : select(family, call.query.get("country"), call.query.get("mccmnc"))) {
            for (Map.Entry<String, List<Double>> action : cycle.perAction.entrySet()) {
                values.computeIfAbsent(action.getKey(), k -> new ArrayList<>()).addAll(action.getValue());
            }
        }
        JsonArray content = new JsonArray();
        for (Map.Entry<String, List<Double>> action : values.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("action_type", action.getKey());
            item.addProperty("value", average(action.getValue()));
            content.add(item);
        }
        return BackendStandIn.ok(content);
    }

    /**
     * E27: value = the community average, gap = how far the caller's value is from it, as a
     * fraction (positive = better: above for bitrates and score, below for the web time). The
     * app sends its score as rebuffering_ratio and its web time as frame_delay.
     */
    private BackendStandIn.Answer relativeScore(BackendStandIn.Call call) {
        String family = call.query.get("family");
        if (family == null) return BackendStandIn.error(400, 400, "family is required");
        List<Summary> selected = select(family, call.query.get("country"), call.query.get("mccmnc"));
        if (selected.isEmpty()) return BackendStandIn.error(404, 404, "no community data for this network");
        JsonObject score = new JsonObject();
        double averageScore = average(values(selected, c -> c.score));
        Double callerScore = number(call.query.get("rebuffering_ratio"));
        score.addProperty("value", averageScore);
        score.addProperty("gap", callerScore == null ? 0 : gap(callerScore, averageScore, true));
        JsonArray protocols = new JsonArray();
        protocol(protocols, "download", number(call.query.get("dl")), values(selected, c -> c.download), true);
        protocol(protocols, "upload", number(call.query.get("ul")), values(selected, c -> c.upload), true);
        protocol(protocols, "web", number(call.query.get("frame_delay")), values(selected, c -> c.web), false);
        JsonObject content = new JsonObject();
        content.add("score", score);
        content.add("protocols", protocols);
        return BackendStandIn.ok(content);
    }

    private static void protocol(JsonArray protocols, String name, Double caller, List<Double> community, boolean higherIsBetter) {
        if (caller == null || community.isEmpty()) return;
        double average = average(community);
        JsonObject item = new JsonObject();
        item.addProperty("protocol", name);
        item.addProperty("value", average);
        item.addProperty("gap", gap(caller, average, higherIsBetter));
        protocols.add(item);
    }

    private static double gap(double caller, double average, boolean higherIsBetter) {
        if (average == 0) return 0;
        return (higherIsBetter ? caller - average : average - caller) / average;
    }

    private List<Summary> select(String family, String country, String mccmnc) {
        List<Summary> selected = new ArrayList<>();
        for (Summary cycle : cycles()) {
            if (!sameFamily(family, cycle.family)) continue;
            if (country != null && !country.equalsIgnoreCase(cycle.country)) continue;
            if (mccmnc != null && !mccmnc.equals(cycle.mccmnc)) continue;
            selected.add(cycle);
        }
        return selected;
    }

    /** The stored cycles, summed up. */
    private List<Summary> cycles() {
        List<Summary> summaries = new ArrayList<>();
        CollectorEndpoints collector = backend.area(CollectorEndpoints.class);
        if (collector == null) return summaries;
        for (JsonObject cycle : collector.cycles().values()) summaries.add(summary(cycle));
        return summaries;
    }

    private static Summary summary(JsonObject cycle) {
        Summary summary = new Summary();
        JsonObject sim = object(cycle, "sim");
        summary.country = string(sim, "countryCode");
        summary.mccmnc = string(sim, "mccmnc");
        int technos = 0;
        List<Double> webTimes = new ArrayList<>();
        JsonArray tests = cycle.has("tests") && cycle.get("tests").isJsonArray() ? cycle.getAsJsonArray("tests") : new JsonArray();
        for (JsonElement element : tests) {
            JsonObject test = element.getAsJsonObject();
            JsonObject location = object(test, "location");
            if (summary.latitude == null) {
                summary.latitude = number(string(location, "latitude"));
                summary.longitude = number(string(location, "longitude"));
            }
            Double allTechnos = number(string(object(test, "network"), "all_technos"));
            if (allTechnos != null) technos |= allTechnos.intValue();
            String action = string(test, "action");
            if (action == null || !"OK".equals(string(test, "status"))) continue;
            Double duration = number(string(test, "total_duration"));
            Double traffic = number(string(test, "test_traffic"));
            Double value = null;
            if (action.equals("download") || action.equals("uploadGenerated") || action.equals("uploadEmbedded")) {
                if (duration != null && duration > 0 && traffic != null) value = traffic * 8 / duration;
                if (value != null && action.equals("download")) summary.download = max(summary.download, value);
                if (value != null && !action.equals("download")) summary.upload = max(summary.upload, value);
            } else if (action.equals("web") && duration != null) {
                value = duration;
                webTimes.add(duration);
            }
            if (value != null) summary.perAction.computeIfAbsent(action, k -> new ArrayList<>()).add(value);
        }
        summary.family = family(technos);
        summary.web = webTimes.isEmpty() ? null : average(webTimes);
        double download = summary.download == null ? 0 : summary.download;
        double upload = summary.upload == null ? 0 : summary.upload;
        summary.score = Math.round((download + 2 * upload) / 2);
        return summary;
    }

    /**
     * The network family of the OR of a cycle's technos (QSNetworkTechno values): type bits
     * 0x100000 cellular, 0x200000 wifi, 0x400000 other, 0x800000 ethernet; cellular generation bits
     * 0x10000 2G to 0x80000 5G.
     */
    static String family(int technos) {
        int type = technos & 0x01F00000;
        switch (type) {
            case 0: return "UNKNOWN";
            case 0x00200000: return "WIFI";
            case 0x00800000: return "ETHERNET";
            case 0x00400000: return "NOTAVAILABLE";
            case 0x00100000:
                switch (technos & 0x000F0000) {
                    case 0x00010000: return "2G";
                    case 0x00020000: return "3G";
                    case 0x00040000: return "4G";
                    case 0x00080000: return "5G";
                    default: return "CELLULAR";
                }
            default: return "ISHO";
        }
    }

    /** CELLULAR (the family of a cellular cycle of mixed generations) stands for every generation. */
    private static boolean sameFamily(String asked, String cycle) {
        if (asked.equals(cycle)) return true;
        return asked.equals("CELLULAR") && (cycle.equals("2G") || cycle.equals("3G") || cycle.equals("4G") || cycle.equals("5G"));
    }

    private static List<Double> sorted(List<Summary> cycles, ToDoubleFunction<Summary> value) {
        List<Double> values = new ArrayList<>();
        for (Summary cycle : cycles) values.add(value.applyAsDouble(cycle));
        Collections.sort(values);
        return values;
    }

    private static List<Double> values(List<Summary> cycles, java.util.function.Function<Summary, Double> value) {
        List<Double> values = new ArrayList<>();
        for (Summary cycle : cycles) {
            Double v = value.apply(cycle);
            if (v != null) values.add(v);
        }
        return values;
    }

    /** Nearest rank from below: the value that percent % of the sorted values are under. */
    private static double percentile(List<Double> sorted, int percent) {
        return sorted.get(sorted.size() * percent / 100);
    }

    private static double average(List<Double> values) {
        double sum = 0;
        for (double value : values) sum += value;
        return values.isEmpty() ? 0 : sum / values.size();
    }

    private static Double max(Double a, double b) {
        return a == null || b > a ? b : a;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (parent == null) return null;
        JsonElement value = parent.get(name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static String string(JsonObject parent, String name) {
        if (parent == null) return null;
        JsonElement value = parent.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static Double number(String text) {
        if (text == null) return null;
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
