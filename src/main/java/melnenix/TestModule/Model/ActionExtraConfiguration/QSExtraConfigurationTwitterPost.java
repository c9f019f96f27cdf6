/*
 * Holds seven Twitter credential and message strings, filled all at once by the constructor or
 * from a Gson JsonObject by setProperties, and read back through getters. Only userId, userName
 * and sharingMessage appear in toString and getKeyValues; the tokens, secrets and consumer values
 * are reachable only through their getters.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

/**
 * Configuration of a Twitter post action: the application and account credentials and the message
 * to post.
 */
public class QSExtraConfigurationTwitterPost extends QSExtraConfiguration {

    /**
     * JSON key names read by setProperties, in the snake_case form of the fields below.
     */
    static String TWITTER_AUTH_TOKEN = "auth_token";
    static String TWITTER_AUTH_SECRET = "auth_secret";
    static String TWITTER_USER_ID = "user_id";
    static String TWITTER_USER_NAME = "user_name";
    static String TWITTER_SHARING_MESSAGE = "sharing_message";
    static String TWITTER_CONSUMER_KEY = "consumer_key";
    static String TWITTER_CONSUMER_SECRET = "consumer_secret";

    /**
     * All null until set. There are no individual setters, so only the full constructor or
     * setProperties changes them.
     */
    String authToken;
    String authSecret;
    String userId;
    String userName;
    String sharingMessage;
    String consumerKey;
    String consumerSecret;

    /**
     * Copies the credentials of the "twitter_credentials" object; keys that are absent leave their
     * value unchanged.
     */
    public void setProperties(JsonObject credentials) {
        // A null credentials object throws NullPointerException here. Gson's get returns null for
        // an absent key, so that field is skipped, but a key holding JSON null returns JsonNull,
        // and getAsString on it throws. Numbers are turned into their string form, so a numeric
        // user_id of 12345 becomes "12345".
        if (credentials.get(TWITTER_AUTH_TOKEN) != null) authToken = credentials.get(TWITTER_AUTH_TOKEN).getAsString();
        if (credentials.get(TWITTER_AUTH_SECRET) != null) authSecret = credentials.get(TWITTER_AUTH_SECRET).getAsString();
        if (credentials.get(TWITTER_USER_ID) != null) userId = credentials.get(TWITTER_USER_ID).getAsString();
        if (credentials.get(TWITTER_USER_NAME) != null) userName = credentials.get(TWITTER_USER_NAME).getAsString();
        if (credentials.get(TWITTER_SHARING_MESSAGE) != null) sharingMessage = credentials.get(TWITTER_SHARING_MESSAGE).getAsString();
        if (credentials.get(TWITTER_CONSUMER_KEY) != null) consumerKey = credentials.get(TWITTER_CONSUMER_KEY).getAsString();
        if (credentials.get(TWITTER_CONSUMER_SECRET) != null) consumerSecret = credentials.get(TWITTER_CONSUMER_SECRET).getAsString();
    }

    @Override
    public String toString() {
        return "QSExtraConfigurationTwitterPost{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", sharingMessage='" + sharingMessage + '\'' +
                '}';
    }

    @Override
    public LinkedHashMap<String, Object> getKeyValues() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0);
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("sharingMessage", sharingMessage);
        return map;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthSecret() {
        return authSecret;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSharingMessage() {
        return sharingMessage;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public QSExtraConfigurationTwitterPost() {
    }

    /**
     * Arguments follow field order; all seven are strings, so the compiler cannot catch two of
     * them swapped.
     */
    public QSExtraConfigurationTwitterPost(String authToken, String authSecret, String userId, String userName, String sharingMessage, String consumerKey, String consumerSecret) {
        this.authToken = authToken;
        this.authSecret = authSecret;
        this.userId = userId;
        this.userName = userName;
        this.sharingMessage = sharingMessage;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
