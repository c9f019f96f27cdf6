/*
 * Gson deserialiser for a geolocation body that holds an apiGeoloc object and an ip value at the
 * top level, with no meta envelope. The ip is copied into the geolocation object, which is
 * returned in an ApiResponse with code 200.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class LiveStreamingApiResponseDeserialiser extends GenericApiResponseDeserialiser
{
    public static final String BASE_URL = "https://api.netquality-legacy.example";

    public static final String OBJECT_KEY = "apiGeoloc";
    public static final String IP_KEY = "ip";

    public GenericApiResponse deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {

        JsonObject root = (JsonObject) json.getAsJsonObject();
        JsonObject geoloc;
        JsonElement ip;

        if (root == null) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : body is missing", QSApiError.serverError);
        }

        // A non-object value under apiGeoloc fails this cast with a ClassCastException instead of
        // reaching the null check.
        geoloc = (JsonObject)root.get(OBJECT_KEY);
        ip = root.get(IP_KEY);

        if (geoloc == null) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : `object` key is missing", QSApiError.serverError);
        }


        // When ip is absent the geolocation object is returned unchanged.
        if (ip != null) {
            geoloc.add(IP_KEY, ip);
        }

        return new ApiResponse(200, geoloc);
    }

}
