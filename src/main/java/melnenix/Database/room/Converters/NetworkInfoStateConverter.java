/*
 * Stores the platform's NetworkInfo.State as its constant name and reads it back through valueOf.
 * Null passes through unchanged.
 */
package melnenix.Database.room.Converters;

import android.net.NetworkInfo;

import androidx.room.TypeConverter;

public class NetworkInfoStateConverter {

    @TypeConverter
    public static String networkInfoStateToString(NetworkInfo.State in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static NetworkInfo.State stringToNetworkInfoState(String in) {
        return in == null ? null : NetworkInfo.State.valueOf(in);
    }
}
