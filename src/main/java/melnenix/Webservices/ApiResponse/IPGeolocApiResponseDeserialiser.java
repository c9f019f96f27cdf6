/*
 * Gson deserialiser for a geolocation body with no meta envelope: it takes the object at
 * content.data, copies content.ip into it when present, and wraps it in an ApiResponse whose code
 * is always 200.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class IPGeolocApiResponseDeserialiser extends GenericApiResponseDeserialiser
{
    public static final String BASE_URL = "https://api.netquality.example/v1/";

    public static final String OBJECT_KEY = "data";
    public static final String IP_KEY = "ip";
    public static final String CONTENT_KEY = "content";


    public GenericApiResponse deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {

        JsonObject root = (JsonObject) json.getAsJsonObject();
        JsonObject geoloc;
        JsonElement ip;

        if (root == null) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : body is missing", QSApiError.serverError);
        }

        // content is cast without a check, so a body lacking it fails here rather than producing
        // an error response.
        JsonObject content = (JsonObject)root.get(CONTENT_KEY);
        geoloc = (JsonObject)content.get(OBJECT_KEY);
        ip = content.get(IP_KEY);

        if (geoloc == null) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : `object` key is missing", QSApiError.serverError);
        }


        if (ip != null) {
            // add writes into the parsed tree, so the returned geoloc object itself carries the ip
            // key; example content {"ip":"a","data":{}} returns {"ip":"a"}.
            geoloc.add(IP_KEY, ip);
        }

        return new ApiResponse(200, geoloc);
    }

}
