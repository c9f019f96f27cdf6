package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import melnenix.Utils.MyUtils;

/**
 * Values the screens read from the stored state and the configuration.
 */
public class DataUtil {

    /** Number of cycles in the history database when the splash screen last counted them. */
    public static int getDbHistoricSize(Context context) {
        // The cast needs the stored value to be an Integer; 0 is the default passed in.
        return (Integer) MyUtils.getPreference(context, "history_db_size", 0);
    }

    public static Locale getCurrentLocale(Context context) {
        // Configuration.getLocales exists from API 24; its first entry is the primary locale.
        // Older versions only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }
}
