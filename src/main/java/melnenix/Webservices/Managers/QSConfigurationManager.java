/*
 * Holds the JSON key names used for test configuration and builds QSFbCredentials and
 * QSTwitterCredentials objects from raw JSON elements. Each builder starts from a credential with
 * every field null and sets only the fields whose keys are present, so absent keys stay null.
 */
package melnenix.Webservices.Managers;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import melnenix.TestModule.Model.QSFbCredentials;
import melnenix.TestModule.Model.QSTwitterCredentials;
import melnenix.Webservices.QSTestConfiguration;

public class QSConfigurationManager {
    private static final String TAG = "QSConfigurationManager" ;
    Context context ;
    public static String CONFIGURATIONS_KEY = "configuration" ;
    QSTestConfiguration configuration ;
    ArrayList<QSTestConfiguration> configurations ;

    // keys
    static String SERVER_CHOICE_POLICY = "server_choice_policy" ;
    static String YOUTUBE_QUALITY_KEY = "youtube_def_quality" ;
    static String TRACE_RATE_KEY = "trace_rate" ;
    static String TEST_UPDATE_KEY = "test_update_rate" ;
    static String SERVER_DEFAULT_URL = "default_server_url" ;

    //facebook key
    static String FB_CREDENTIALS = "fb_credentials" ;
    static String FB_APP_ID = "app_id" ;
    static String FB_TOKEN = "token" ;
    static String FB_USER_ID = "user_id" ;

    // twitter keys
    static String TWITTER_CREDENTIALS = "twitter_credentials" ;
    static String TWITTER_CONSUMER_KEY = "consumer_key" ;
    static String TWITTER_CONSUMER_SECRET = "consumer_secret" ;
    static String TWITTER_AUTH_TOKEN = "auth_token" ;
    static String TWITTER_AUTH_SECRET = "auth_secret" ;

    /**
     * Each call returns a fresh manager whose context and configuration fields are unset.
     */
    public static QSConfigurationManager newInstance(){
        return new QSConfigurationManager() ;
    }

    /**
     * rawCredentials must be a JSON object; Gson's getAsJsonObject throws IllegalStateException
     * for any other element.
     */
    private QSFbCredentials generateFbCredentialsFromRawFbCredentials( JsonElement rawCredentials){
        // For example, JSON holding only a token gives credentials with that token and a null app
        // id and user id.
        QSFbCredentials credentials = new QSFbCredentials(null, null, null) ;
        if ( (rawCredentials).getAsJsonObject().get(FB_TOKEN) != null ) {
            credentials.setToken((rawCredentials).getAsJsonObject().get(FB_TOKEN).getAsString());
        }
        if ( (rawCredentials).getAsJsonObject().get(FB_APP_ID) != null ) credentials.setAppId( (rawCredentials).getAsJsonObject().get(FB_APP_ID).getAsString() );
        if ( (rawCredentials).getAsJsonObject().get(FB_USER_ID) != null ) credentials.setUserId( (rawCredentials).getAsJsonObject().get(FB_USER_ID).getAsString() );
        return credentials ;
    }

    /**
     * Same pattern as the Fb builder, over four independent keys; for example, only consumer_key
     * and auth_token present leaves both secrets null.
     */
    private QSTwitterCredentials generateTwitterCredentialsFromRawTwitterCredentials(JsonElement rawCredentials){
        QSTwitterCredentials credentials = new QSTwitterCredentials(null, null, null, null) ;
        if ( (rawCredentials).getAsJsonObject().get(TWITTER_CONSUMER_KEY) != null) credentials.setConsumerKey((rawCredentials).getAsJsonObject().get(TWITTER_CONSUMER_KEY).getAsString());
        if ( (rawCredentials).getAsJsonObject().get(TWITTER_CONSUMER_SECRET) != null) credentials.setConsumerSecret((rawCredentials).getAsJsonObject().get(TWITTER_CONSUMER_SECRET).getAsString());
        if ( (rawCredentials).getAsJsonObject().get(TWITTER_AUTH_TOKEN) != null) credentials.setAuthToken((rawCredentials).getAsJsonObject().get(TWITTER_AUTH_TOKEN).getAsString());
        if ( (rawCredentials).getAsJsonObject().get(TWITTER_AUTH_SECRET) != null) credentials.setAuthSecret((rawCredentials).getAsJsonObject().get(TWITTER_AUTH_SECRET).getAsString());
        return credentials ;
    }

}
