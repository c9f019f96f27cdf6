/*
 * Gson deserialiser for incident ticket responses in the meta/content envelope. On code 200 it
 * returns an ApiResponse with the ticket id, read from incidentTicketId or else from id, and -1
 * when neither key exists. Other codes give an ApiErrorResponse built from meta.message and
 * QSApiError.fromErrorCode.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import melnenix.Webservices.QSApiError;

public class IncidentTicketApiResponseDeserialiser extends GenericApiResponseDeserialiser
{
    public static final String OBJECT_KEY = "content";
    public static final String INCIDENT_TICKET_ID_KEY = "incidentTicketId";
    public static final String UPDATED_INCIDENT_TICKET_ID_KEY = "id";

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

        // A missing or non-numeric code, or a meta that is not an object, is caught and reported
        // as a 500.
        try {
            code = meta.getAsJsonObject().get("code").getAsInt();
        } catch (RuntimeException e) {
            return new ApiErrorResponse(500,
                    "Response from server is not well formed : `code` key is missing", QSApiError.serverError);
        }

        // success
        if (code == ApiResponse.SUCCESS_CODE) {

            // content is not null-checked on this branch; an absent content key makes the next
            // call throw out of deserialize.
            JsonElement content = root.get(OBJECT_KEY);
            // incidentTicketId is tried first, so it wins when both keys are present.
            if (content.getAsJsonObject().has(INCIDENT_TICKET_ID_KEY)) {

                Integer idInterruption = content.getAsJsonObject().get(INCIDENT_TICKET_ID_KEY).getAsInt();

                return new ApiResponse(code, idInterruption);

            } else if (content.getAsJsonObject().has(UPDATED_INCIDENT_TICKET_ID_KEY)) {

                Integer idInterruption = content.getAsJsonObject().get(UPDATED_INCIDENT_TICKET_ID_KEY).getAsInt();

                return new ApiResponse(code, idInterruption);
            }

            // Example: content {"id":7} gives 7 and content {} gives -1, so -1 is the only sign
            // that no id key was found.
            return new ApiResponse(code, -1);

            // error response
        } else {

            JsonElement messageJson = meta.getAsJsonObject().get("message");
            if (messageJson == null) {
                return new ApiErrorResponse(500,
                        "Response from server is not well formed : `message` key is missing", QSApiError.serverError);
            }
            // getAsString on a non-primitive message throws rather than falling back to a 500.
            String message = messageJson.getAsString();

            return new ApiErrorResponse(code, message, QSApiError.fromErrorCode(code));
        }

    }

}
