/*
 * Gson deserialiser for the meta/content envelope whose success payload is a cycle identifier. On
 * code 200 it returns an ApiResponse holding the integer under content.id_qscycle. Other codes
 * give an ApiErrorResponse with the server message and the error from QSApiError.fromErrorCode,
 * and malformed meta gives a 500 with serverError.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class CycleApiResponseDeserialiser extends GenericApiResponseDeserialiser
{
    public static final String OBJECT_KEY = "content";
    public static final String CREATED_ID_KEY = "created";
    public static final String QSCYCLE_ID_KEY = "id_qscycle";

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

        try {
            code = meta.getAsJsonObject().get("code").getAsInt();
        } catch (RuntimeException e) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : `code` key is missing", QSApiError.serverError);
        }

        // success
        if (code == ApiResponse.SUCCESS_CODE) {
            // Unlike the meta checks, content and id_qscycle are not checked first: if either is
            // absent, the exception leaves deserialize instead of becoming an error response.
            // Example: {"meta":{"code":200},"content":{"id_qscycle":42}} gives ApiResponse(200,
            // 42).
            Integer idCycle = root.get(OBJECT_KEY).getAsJsonObject().get(QSCYCLE_ID_KEY).getAsInt();
            return new ApiResponse(code, idCycle);

        // error response
        } else {

            // A non-200 body without meta.message is reported as a 500, dropping the server code.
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
