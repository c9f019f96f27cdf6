/*
 * Persists the Wi-Fi bandwidth enum as its constant name and restores it with valueOf. Null passes
 * through unchanged.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSWifiBandwidth;

public class WifiBandWidthConverter {

    @TypeConverter
    public static String wifiBandWidthToString(QSWifiBandwidth in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static QSWifiBandwidth textToWifiBandWidth(String in) {
        return in == null ? null : QSWifiBandwidth.valueOf(in);
    }
}
