/*
 * Stores the battery plug source enum as its constant name and reads it back with valueOf. Null
 * passes through both ways, and an unknown stored name throws IllegalArgumentException.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSBatteryPluggedSource;

public class BatteryPluggedSourceConverter {
    @TypeConverter
    public static String batteryPluggedSourceToString(QSBatteryPluggedSource src) {
        return src == null ? null : src.name();
    }

    @TypeConverter
    public static QSBatteryPluggedSource stringToBatteryPluggedSource(String src) {
        return src == null ? null : QSBatteryPluggedSource.valueOf(src);
    }
}
