package qosi.fr.usingqosiframework.base;

import android.content.Context;

import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;

import melnenix.TestModule.Model.QSBitrateUnit;

/**
 * This is a simple sessionManager
 */
public class  SessionManager {

    /**
     * by default bitrate unit is mbps
     */
    public static final QSBitrateUnit DEFAULT_UNIT = QSBitrateUnit.mbps;

    /**
     * bitrate unit pref key
     */
    public static final String BITRATE_UNIT_KEY = "bitrate_unit";

    /**
     * context to save in SharedPreferences
     */
    private Context context;

    /**
     * the singleton
     */
    private static SessionManager sessionManager;

    public SessionManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking; the context given on the first call is kept for the app's lifetime
     * and later ones are ignored.
     */
    public static SessionManager getInstance(Context context){
        if (sessionManager == null ) {
            synchronized (SessionManager.class) {
                if (sessionManager == null) {
                    sessionManager = new SessionManager(context);
                }
            }
        }
        return sessionManager;
    }

    /**
     * get current chosen unit
     * @return current chosen unit
     */
    public QSBitrateUnit getUnit() {
        // Falls back to mbps when nothing has been saved yet.
        String stringUnit = SharedPreferencesUtil.getString(context, BITRATE_UNIT_KEY, DEFAULT_UNIT.getStringValue());
        return QSBitrateUnit.enumFromString(stringUnit);
    }

    /**
     * save new chosen unit
     * @param unit new unit
     */
    public void setUnit(String unit) {
        // The string is stored as given; getUnit later converts it with enumFromString, so it
        // should be a value that method accepts.
        SharedPreferencesUtil.saveString(context, BITRATE_UNIT_KEY, unit);
    }

}
