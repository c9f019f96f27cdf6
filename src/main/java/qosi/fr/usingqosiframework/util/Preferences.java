/*
 * Wraps the app's default SharedPreferences in static typed save, get and clear calls. Every write
 * goes through edit, which opens one editor, lets a callback put or remove values, then calls
 * apply(), so each save is one batch visible in memory at once and written to disk in the
 * background. DataObject and DataObjectReader let a compound value spread over several keys be
 * written, cleared and rebuilt as one unit.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Preferences {

    /**
     * Key names shared with callers; reading a key with a getter of a different type than it was
     * saved with makes SharedPreferences throw ClassCastException.
     */
    public static final String USER_ID = "USER_ID";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_INFOS = "USER_INFOS";
    public static final String PREF_REMINDER = "PREF_REMINDER";

    private Preferences() {}

    public static void save(Context context, final String key, final String value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putString(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final int value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putInt(key, value);
            }
        });
    }


    public static void save(Context context, final String key, final long value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putLong(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final float value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putFloat(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final boolean value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putBoolean(key, value);
            }
        });
    }

    /**
     * The object decides which keys to write, so all its fields land in the same editor and become
     * visible together.
     */
    public static void save(Context context, final DataObject object) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                object.write(editor);
            }
        });
    }

    /**
     * Without the final apply() the callback's changes would be dropped; apply() returns before
     * the disk write finishes, yet a later get in the same process already sees the new values.
     */
    private static void edit(Context context, Fn.Action1<SharedPreferences.Editor> edit) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        edit.apply(editor);
        editor.apply();
    }

    /**
     * Each getter returns defaultValue only when the key is absent; a stored value, even an empty
     * string or zero, wins.
     */
    public static String get(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }


    public static long get(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static float get(Context context, String key, float defaultValue) {
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * Hands the whole preferences object to the reader, which picks its own keys; the result is
     * whatever the reader returns, null included, which ReminderPreference checks for.
     */
    public static <T extends DataObject> T get(Context context, DataObjectReader<T> reader) {
        return reader.read(getPrefs(context));
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public interface DataObjectReader<T extends DataObject> {
        T read(SharedPreferences prefs);
    }

    /**
     * An object that can write itself to, and clear itself from, the preferences.
     */
    public interface DataObject {
        void write(SharedPreferences.Editor editor);
        void clear(SharedPreferences.Editor editor);
    }

    /**
     * Mirror of save(DataObject): the object removes its own keys in one batched edit.
     */
    public static void clear(Context context, final DataObject object) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                object.clear(editor);
            }
        });
    }
}
