/*
 * Stores a test technology as its type name and integer value joined by ###, and parses both parts
 * back when reading.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSNetworkTestTechnoType;
import melnenix.TestModule.Model.QSTestTechno;

public class QSTestTechnoConverter {

    private static final String SEPARATOR = "###";

    @TypeConverter
    public static String testTechnoToString(QSTestTechno in) {
        return in == null ? null : in.getType().name() + SEPARATOR + in.getValue();
    }

    @TypeConverter
    public static QSTestTechno stringToTestTechno(String in) {
        if(in == null) return null;
        String[] inArray = in.split(SEPARATOR);
        if(inArray.length < 2) return null;
        // The second part goes through Integer.parseInt, so a stored …###5 gives 5, while
        // non-numeric text throws NumberFormatException.
        return new QSTestTechno(QSNetworkTestTechnoType.valueOf(inArray[0]), Integer.parseInt(inArray[1]));
    }
}
