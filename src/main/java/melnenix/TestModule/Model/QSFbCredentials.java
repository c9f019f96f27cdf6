/*
 * Mutable holder of three strings. The constructor takes token, app id and user id in that order,
 * all Strings, so swapped arguments still compile. Each setter replaces one value without checks,
 * so null passes through.
 */
package melnenix.TestModule.Model;

/**
 * Facebook account a social test posts with ("fb_credentials" of the test configuration).
 */
public class QSFbCredentials {
    private String token;
    private String appId;
    private String userId;

    public QSFbCredentials(String token, String appId, String userId) {
        this.token = token;
        this.appId = appId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
