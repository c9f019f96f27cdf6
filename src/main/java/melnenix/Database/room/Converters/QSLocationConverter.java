/*
 * Saves the location provider enum as its constant name and restores it through valueOf. A null
 * value in either direction gives null.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.SystemMetrics.Job.QSLocationProvider;

public class QSLocationConverter {
    @TypeConverter
    public static String qsLocationToString(QSLocationProvider locationType) {
        return locationType == null ? null : locationType.name();
    }

    @TypeConverter
    public static QSLocationProvider textToQSLocationProvider(String locationType) {
        return locationType == null ? null : QSLocationProvider.valueOf(locationType);
    }
}
