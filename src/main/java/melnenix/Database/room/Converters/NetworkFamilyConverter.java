/*
 * Stores the network family enum by constant name and reads it back with valueOf. Null maps to
 * null in both directions.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSNetworkFamily;

public class NetworkFamilyConverter {

    @TypeConverter
    public static String networkFamilyToString(QSNetworkFamily in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static QSNetworkFamily stringToNetworkFamily(String in) {
        return in == null ? null : QSNetworkFamily.valueOf(in);
    }
}
