/*
 * Stores a Date as epoch milliseconds in a Long column and rebuilds it from that count, with null
 * passing through.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Long dateToLong(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date longToDate(Long l) {
        return l == null ? null : new Date(l);
    }
}
