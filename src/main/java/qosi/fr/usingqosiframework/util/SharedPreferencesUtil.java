/*
 * Thin wrappers around the app's default SharedPreferences, plus the key names used with them.
 * Each getter reads one typed value with a fallback. Each saver opens an editor, writes one value
 * and commits it with apply(), which updates the in-memory store at once and writes to disk in the
 * background. Every method fetches the preferences afresh, so the class keeps no state. Keys are
 * case-sensitive strings, and a key must be read with the same type it was written with.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

public class SharedPreferencesUtil {

    public final static String SPREF_LAST_DATE_LAUNCHED = "SPREF_LAST_DATE_LAUNCHED";
    /**
     * The stored key text is SPREF_LAUNCH_TIMES_IN_SAME_DAY, without the doubled prefix of the
     * constant's name; only the text matters for stored data.
     */
    public final static String SPREF_SPREF_LAUNCH_TIMES_IN_SAME_DAY =
            "SPREF_LAUNCH_TIMES_IN_SAME_DAY";
    public final static String SPREF_DO_NOT_SHOW_AGAIN = "SPREF_DO_NOT_SHOW_AGAIN";
    public final static String SPREF_RATED = "SPREF_RATED";

    /**
     * Lowercase keys are distinct from the uppercase ones above, because keys are compared
     * exactly.
     */
    public final static String SPREF_AUTHENTICATED_USER_EMAIL = "spref_authenticated_user_email";

    /**
     * Three groups of six keys follow, each with the same suffixes (type, name, emplacement, last
     * name, first name, department) under a different prefix; changing a value orphans data
     * already stored under the old key.
     */
    public final static String SPREF_LAPOSTE_TYPE = "spref_laposte_type";
    public final static String SPREF_LAPOSTE_NAME = "spref_laposte_name";
    public final static String SPREF_LAPOSTE_EMPLACEMENT = "spref_laposte_emplacement";
    public final static String SPREF_LAPOSTE_LAST_NAME = "spref_laposte_last_name";
    public final static String SPREF_LAPOSTE_FIRST_NAME = "spref_laposte_first_name";
    public final static String SPREF_LAPOSTE_DEPARTMENT = "spref_laposte_department";

    public final static String SPREF_SOPRASTERIA_TYPE = "spref_soprasteria_type";
    public final static String SPREF_SOPRASTERIA_NAME = "spref_soprasteria_name";
    public final static String SPREF_SOPRASTERIA_EMPLACEMENT = "spref_soprasteria_emplacement";
    public final static String SPREF_SOPRASTERIA_LAST_NAME = "spref_soprasteria_last_name";
    public final static String SPREF_SOPRASTERIA_FIRST_NAME = "spref_soprasteria_first_name";
    public final static String SPREF_SOPRASTERIA_DEPARTMENT = "spref_soprasteria_department";

    public final static String SPREF_CARREFOUR_TYPE = "spref_carrefour_type";
    public final static String SPREF_CARREFOUR_NAME = "spref_carrefour_name";
    public final static String SPREF_CARREFOUR_EMPLACEMENT = "spref_carrefour_emplacement";
    public final static String SPREF_CARREFOUR_LAST_NAME = "spref_carrefour_last_name";
    public final static String SPREF_CARREFOUR_FIRST_NAME = "spref_carrefour_first_name";
    public final static String SPREF_CARREFOUR_DEPARTMENT = "spref_carrefour_department";

    public final static String SPREF_NEED_TO_RECONNECT_USER="spref_need_to_reconnect_user";

    public final static String SPREF_TUTORIAL = "sprefs_tutorial";
    public final static String SPREF_CONSENT = "sprefs_consent";
    public final static String SPREF_DISCLAIMER = "sprefs_disclaimer";
    public final static String SPREF_REMINDER_TIMESTAMP = "spref_reminder_timestamp";

    /**
     * Same effect as saveBoolean, except that it takes a FragmentActivity where saveBoolean takes
     * any Context.
     */
    public static void saveValueToPreferences(FragmentActivity activity, String key, boolean value) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getValueFromPreferences(FragmentActivity activity, String key,
            boolean defaultValue) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        // Throws ClassCastException if the key holds a value of another type.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static String getString(Context activity, String key, String defaultValue) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void saveString(Context activity, String key, String value) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A null value throws NullPointerException when it is unboxed for putLong.
     */
    public static void saveLong(Context activity, String key, Long value) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The boxed default is unboxed before the lookup, so a null defaultValue throws
     * NullPointerException even when the key is present.
     */
    public static Long getLong(Context activity, String key, Long defaultValue) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static void saveBoolean(Context activity, String key, boolean value) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * As with getLong, a null default fails on unboxing whether or not the key exists.
     */
    public static Boolean getBoolean(Context activity, String key, Boolean defaultValue) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * As with saveLong, a null Integer throws on unboxing.
     */
    public static void saveInt(Context activity, String key, Integer value) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static Integer getInt(Context activity, String key, Integer defaultValue) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        return sharedPreferences.getInt(key, defaultValue);
    }
}
