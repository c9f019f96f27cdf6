/*
 * Builds a QSServer entity from one JSON object for Gson, reading its id, name, video flag and
 * URL. deserialize passes the object to generateQSServerFromRawServer; a QSApiException thrown
 * there is printed and null is returned instead of a server.
 */
package melnenix.Webservices.ApiResponse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import melnenix.Database.room.Entities.QSServer;
import melnenix.TestModule.Model.Exceptions.QSApiException;
import melnenix.Webservices.QSApiError;

public class ServerApiResponseDeserialiser extends GenericApiResponseDeserialiser {

    public static final String OBJECT_KEY = "content" ;
    Object rawObject ;
    ArrayList<Object> rawServers ;
    QSServer server;
    static String SERVER_ID_KEY = "id";
    static String SERVER_NAME_KEY = "name";
    static String SERVER_URL_KEY = "url";
    static String SERVER_VIDEO_KEY = "video";

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject background = json.getAsJsonObject();
        if ( background == null ) return new QSApiException( QSApiError.serverError, "Response from server is not well formed : body is missing" );
        try {
            // Both the missingAttribute and cannotCreateURL errors thrown below end up here, so
            // the caller sees null rather than an exception.
            return generateQSServerFromRawServer(background);
        } catch (QSApiException e) {
            e.printStackTrace();
        }
        return null ;
    }

    private QSServer generateQSServerFromRawServer(JsonObject backGround) throws QSApiException {
        QSServer server = new QSServer();
        server.setObjectId(backGround.get(SERVER_ID_KEY).getAsInt());
        server.setName(backGround.get(SERVER_NAME_KEY).getAsString());
        // The flag is true only for the exact value 1, so 0, 2 or -1 all give false.
        server.setVideo(backGround.get(SERVER_VIDEO_KEY).getAsInt() == 1);
        // This check runs after id, name and video have been read, so a missing url is reported
        // only once those three succeed.
        if ( backGround.get(SERVER_URL_KEY) == null ) throw new QSApiException( QSApiError.missingAttribute, "Server Attribute missing :"+ SERVER_URL_KEY );
        try {
            server.setUrl(new URL(backGround.get(SERVER_URL_KEY).getAsString()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new QSApiException( QSApiError.cannotCreateURL, "malformed url :"+ backGround.get( SERVER_URL_KEY ).toString());
        }
        return server ;
    }

}
