/*
 * Stores the scenario type enum as its constant name and reads it back through valueOf. Null
 * passes through both ways.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSScenarioType;

public class ScenarioTypeConverter {

    @TypeConverter
    public static String scenarioTypeToString(QSScenarioType in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static QSScenarioType stringToScenarioType(String in) {
        return in == null ? null : QSScenarioType.valueOf(in);
    }
}
