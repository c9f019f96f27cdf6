/*
 * Gson deserialiser for a user profile response that uses the same meta/content envelope as
 * ApiResponseDeserialiser. On code 200 it builds a QSAppUser from the content object and returns
 * it directly, which the return type only allows because QSAppUser is a GenericApiResponse. Other
 * codes become an ApiErrorResponse carrying the server message, and malformed meta becomes a 500
 * with serverError.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;
import melnenix.Webservices.QSAppUser;

public class AppUserResponseDeserialiser extends GenericApiResponseDeserialiser
{
    static String APP_USER_EMAIL_KEY = "email";
    static String APP_USER_FIRST_NAME_KEY = "first_name";
    static String APP_USER_LAST_NAME_KEY = "last_name";
    static String APP_USER_SOCIAL_ID = "social_id";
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

        // A missing code key makes get return null, and the resulting exception is caught here
        // along with non-numeric codes.
        try {
            code = meta.getAsJsonObject().get("code").getAsInt();
        } catch (RuntimeException e) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : `code` key is missing", QSApiError.serverError);
        }

        JsonElement content = root.get(OBJECT_KEY);

        // success
        if (code == ApiResponse.SUCCESS_CODE) {

            if (content == null) {
                return new ApiErrorResponse(500,
                        "Response from server is not well formed : `content` key is missing", QSApiError.serverError);
            }

            // Content that is present but not an object yields null rather than an error response,
            // so callers must handle null.
            if (content.isJsonObject()) {
                JsonObject contentObj = content.getAsJsonObject();
                // email, first_name and last_name must all be present strings; an absent key leads
                // to an exception that escapes deserialize. The fourth argument is a constant
                // empty string, never read from content.
                QSAppUser respData = new QSAppUser(contentObj.get(APP_USER_EMAIL_KEY).getAsString(),
                        contentObj.get(APP_USER_FIRST_NAME_KEY).getAsString(),
                        contentObj.get(APP_USER_LAST_NAME_KEY).getAsString(), "");
                return respData;

            } else {
                return null;
            }

            // error response
        } else {

            // As with code, meta must be an object here; a missing message gives a 500 rather than
            // the server's code.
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
