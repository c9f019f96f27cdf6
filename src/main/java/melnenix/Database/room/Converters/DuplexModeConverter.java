/*
 * Converts the duplex mode enum to its constant name and back. Null stays null, and valueOf
 * rejects any name that is not a current constant.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSDuplexMode;

public class DuplexModeConverter {
    @TypeConverter
    public static String duplexModeToString(QSDuplexMode duplexMode) {
        return duplexMode == null ? null : duplexMode.name();
    }

    @TypeConverter
    public static QSDuplexMode stringToDuplexMode(String duplexMode) {
        return duplexMode == null ? null : QSDuplexMode.valueOf(duplexMode);
    }
}
