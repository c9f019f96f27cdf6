/*
 * Persists the override network type as its enum constant name for Room. Null passes through, and
 * an unmatched stored name makes valueOf throw.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSOverrideNetworkType;

public class OverrideNetworkTypeConverter {
    @TypeConverter
    public static String overrideNetworkTypeToString(QSOverrideNetworkType in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static QSOverrideNetworkType stringToOverrideNetworkType(String in) {
        return in == null ? null : QSOverrideNetworkType.valueOf(in);
    }
}
