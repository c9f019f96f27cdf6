/*
 * Saves the battery status as its enum constant name for Room. Null maps to null, and a renamed
 * constant makes older stored names fail in valueOf.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSBatteryStatus;

public class BatteryStatusConverter {

    @TypeConverter
    public static String batteryStatusToString(QSBatteryStatus status) {
        return status == null ? null : status.name();
    }

    @TypeConverter
    public static QSBatteryStatus stringToBatteryStatus(String status) {
        return status == null ? null : QSBatteryStatus.valueOf(status);
    }
}
