/*
 * Maps the network technology enum to its constant name and back. Null stays null, and a name that
 * valueOf does not know throws.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSNetworkTechno;

public class NetworkTypeConverter {

    @TypeConverter
    public static String networkTechnoToString(QSNetworkTechno in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static QSNetworkTechno stringToNetworkTechno(String in) {
        return in == null ? null : QSNetworkTechno.valueOf(in);
    }
}
