/*
 * Converts the launch mode enum to its constant name and back with valueOf. Null maps to null, and
 * an unknown name throws IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSLaunchMode;

public class QSLaunchModeConverter {
    @TypeConverter
    public static String qsLaunchmodeToString(QSLaunchMode qsLaunchMode) {
        return qsLaunchMode == null ? null : qsLaunchMode.name();
    }

    @TypeConverter
    public static QSLaunchMode stringToQSLaunchMode(String qsLaunchMode) {
        return qsLaunchMode == null ? null : QSLaunchMode.valueOf(qsLaunchMode);
    }
}
