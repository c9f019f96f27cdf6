/*
 * Maps the test status enum to its constant name and back. Null stays null, and an unknown stored
 * name throws.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSTestStatus;

public class TestStatusConverter {

    @TypeConverter
    public static String testStatusToString(QSTestStatus in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static QSTestStatus stringToTestStatus(String in) {
        return in == null ? null : QSTestStatus.valueOf(in);
    }
}
