/*
 * Persists the location type as its enum name and restores it through valueOf. A null value gives
 * a null column, and an unmatched name throws.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.LocationType;

public class LocationTypeConverter {
    @TypeConverter
    public static String locationTypeToString(LocationType locationType) {
        return locationType == null ? null : locationType.name();
    }

    @TypeConverter
    public static LocationType textToLocationType(String locationType) {
        return locationType == null ? null : LocationType.valueOf(locationType);
    }
}
