/*
 * Packs a switchable into one text column as its type name and value joined by ###, and splits it
 * apart again when reading.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSSwitchable;
import melnenix.TestModule.Model.QSSwitchableType;

public class QSSwitchableConverter {

    private static final String SEPARATOR = "###";

    @TypeConverter
    public static String qsSwitchableToString(QSSwitchable switchable) {
        return switchable == null ? null : switchable.getType().name() + SEPARATOR + switchable.getValue();
    }

    @TypeConverter
    public static QSSwitchable stringToQSSwitchable(String in) {
        if(in == null) return null;
        // split treats ### as a regex with no special characters. A trailing empty part is
        // dropped, so a switchable with an empty value reads back as null.
        String[] inArray = in.split(SEPARATOR);
        if(inArray.length < 2) return null;
        return new QSSwitchable(QSSwitchableType.valueOf(inArray[0]), inArray[1]);
    }
}
