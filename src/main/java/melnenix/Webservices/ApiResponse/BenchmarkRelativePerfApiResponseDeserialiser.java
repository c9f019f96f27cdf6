/*
 * Gson deserialiser for a bare JSON array, with no meta envelope, listing per-protocol relative
 * performance entries. Each element becomes a QSBenchmarkRelativePerf with its protocol name
 * mapped to a QSActionType; entries with an unrecognised protocol are dropped.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import melnenix.Benchmark.QSBenchmarkRelativePerf;
import melnenix.TestModule.Model.QSActionType;

public class BenchmarkRelativePerfApiResponseDeserialiser extends GenericApiResponseDeserialiser
{
    public static final String OBJECT_KEY = "content";

    public List<QSBenchmarkRelativePerf> deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {

        // An empty array yields an empty list, not null.
        List<QSBenchmarkRelativePerf> rankings = new ArrayList<QSBenchmarkRelativePerf>(0);

        JsonArray array = json.getAsJsonArray();
        JsonObject jsonBenchmarkRelativePerf;

        if (array == null) {
            return null;
        }

        for (JsonElement el : array) {
            jsonBenchmarkRelativePerf = el.getAsJsonObject();

            String protocol = jsonBenchmarkRelativePerf.get("protocol").getAsString();
            // value and gap are read before the protocol is checked, so even an entry that ends up
            // skipped must have both numeric keys or the call throws.
            Double value = jsonBenchmarkRelativePerf.get("value").getAsDouble();
            Double gap = jsonBenchmarkRelativePerf.get("gap").getAsDouble();

            QSActionType protocolType;
            // Several names collapse to stream, and upload maps to uploadGenerated. Example:
            // [{"protocol":"ftp","value":1,"gap":0},{"protocol":"youtube","value":1.2,"gap":0.3}]
            // yields one entry, (stream, 1.2, 0.3).
            switch (protocol) {
                case "download":
                    protocolType = QSActionType.download;
                    break;
                case "upload":
                    protocolType = QSActionType.uploadGenerated;
                    break;
                case "web":
                    protocolType = QSActionType.web;
                    break;
                case "streaming":
                case "youtube":
                case "stream":
                    protocolType = QSActionType.stream;
                    break;
                case "latency":
                    protocolType = QSActionType.latency;
                    break;

                default:
                    // unknown protocols are skipped
                    continue;
            }

            rankings.add(new QSBenchmarkRelativePerf(protocolType, value, gap));
        }

        return rankings;
    }

}
