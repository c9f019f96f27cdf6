/*
 * Stores one auth token string in a private shared-preferences file under a single key, with
 * static helpers to read, write, remove and check it. Each call reopens the same preferences by
 * name, so all of them share one stored value.
 */
package melnenix.Webservices;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access Token management
 */
public class AccessToken {

    private static final String AUTH_PREFS = "authentication_prefs";
    private static final String TOKEN_KEY = "token";

    public static String getAccessToken(Context context) {
        SharedPreferences mPref = context.getSharedPreferences(AUTH_PREFS, Context.MODE_PRIVATE);
        return mPref.getString(TOKEN_KEY, null);
    }

    public static void setToken(Context context, String token) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(AUTH_PREFS, Context.MODE_PRIVATE).edit();
        mEditor.putString(TOKEN_KEY, token);
        // commit writes synchronously before it returns, so a getAccessToken call right after it
        // sees the new value.
        mEditor.commit();
    }

    public static void removeToken(Context context) {
        SharedPreferences.Editor mEditor = context.getSharedPreferences(AUTH_PREFS, Context.MODE_PRIVATE).edit();
        mEditor.remove(TOKEN_KEY);
        mEditor.commit();
    }

    public static boolean hasToken(Context context){
        return getAccessToken(context) != null ? true : false;
    }
}
