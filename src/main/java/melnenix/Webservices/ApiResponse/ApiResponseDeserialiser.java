/*
 * Gson deserialiser that reads the common envelope, a meta object with code and message plus a
 * content element, and returns either an ApiResponse carrying content or an ApiErrorResponse.
 * Structural faults in the body all come back as code 500 with QSApiError.serverError. A non-200
 * meta code is passed through with the server's message and the error from
 * QSApiError.fromErrorCode.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class ApiResponseDeserialiser extends GenericApiResponseDeserialiser
{
    public static final String OBJECT_KEY = "content";

    public GenericApiResponse deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {

        JsonObject root = (JsonObject)json.getAsJsonObject();
        JsonElement meta;
        int code;

        if (root == null) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : body is missing", QSApiError.serverError);
        }

        meta = root.get("meta");
        if (meta == null) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : `meta` key is missing", QSApiError.serverError);
        }

        // A missing or unreadable code is turned into an error response.
        try {
            code = meta.getAsJsonObject().get("code").getAsInt();
        } catch (RuntimeException e) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : `code` key is missing", QSApiError.serverError);
        }

        // Content is read up front but only required on the success branch; error bodies may omit
        // it.
        JsonElement content = root.get(OBJECT_KEY);

        // success
        if (code == ApiResponse.SUCCESS_CODE) {

            if (content == null) {
                return new ApiErrorResponse(500,
                        "Response from server is not well formed : `content` key is missing", QSApiError.serverError);
            }

            // The raw JsonElement is kept, leaving its interpretation to the caller.
            return new ApiResponse(code, content);

        // error response
        } else {

            // Example: meta {"code":404,"message":"x"} gives ApiErrorResponse(404, "x",
            // fromErrorCode(404)); without message the result is a 500 instead.
            JsonElement messageJson = meta.getAsJsonObject().get("message");
            if (messageJson == null) {
                return new ApiErrorResponse(500,
                        "Response from server is not well formed : `message` key is missing", QSApiError.serverError);
            }
            String message = messageJson.getAsString();

            return new ApiErrorResponse(code, message, QSApiError.fromErrorCode(code));
        }

    }
}
