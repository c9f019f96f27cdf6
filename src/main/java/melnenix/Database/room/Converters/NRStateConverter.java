/*
 * Round-trips the NR state enum through its constant name. Null passes through, and a stored name
 * with no constant throws on reading.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.SystemMetrics.Job.NRState;

public class NRStateConverter {
    @TypeConverter
    public static String nrStateToString(NRState in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static NRState stringToNsState(String in) {
        return in == null ? null : NRState.valueOf(in);
    }
}
