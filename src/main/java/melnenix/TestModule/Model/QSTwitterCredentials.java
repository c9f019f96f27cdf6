/*
 * Mutable holder of four strings, set all at once by the constructor or one at a time by the
 * setters. The setters do no validation, so null or empty values are kept as given.
 */
package melnenix.TestModule.Model;

/**
 * Twitter application and account a social test posts with ("twitter_credentials" of the test
 * configuration).
 */
public class QSTwitterCredentials {
    private String consumerKey;
    private String consumerSecret;
    private String authToken;
    private String authSecret;

    /**
     * The arguments go in the order consumer key, consumer secret, auth token, auth secret. All
     * four are Strings, so passing them in the wrong order compiles and goes unnoticed.
     */
    public QSTwitterCredentials(String consumerKey, String consumerSecret, String authToken, String authSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.authToken = authToken;
        this.authSecret = authSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthSecret() {
        return authSecret;
    }

    public void setAuthSecret(String authSecret) {
        this.authSecret = authSecret;
    }
}
