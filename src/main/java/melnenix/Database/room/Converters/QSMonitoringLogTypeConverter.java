/*
 * Round-trips the monitoring log type through its enum name for Room. Null stays null, and
 * renaming a constant makes older stored names unreadable.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.Monitoring.QSMonitoringLogType;

public class QSMonitoringLogTypeConverter {

    @TypeConverter
    public static String qsMonitoringLogTypeToString(QSMonitoringLogType type) {
        return type == null ? null : type.name();
    }

    @TypeConverter
    public static QSMonitoringLogType textToQSMonitoringLogType(String type) {
        return type == null ? null : QSMonitoringLogType.valueOf(type);
    }
}
