/*
 * Stores the action type by its name(), which differs from the getStringValue tag used inside the
 * extra configuration JSON. Null passes through.
 */
package melnenix.Database.room.Converters;

import androidx.room.TypeConverter;

import melnenix.TestModule.Model.QSActionType;

public class QSActionTypeConverter {

    @TypeConverter
    public static String qsActionTypeToString(QSActionType in) {
        return in == null ? null : in.name();
    }

    @TypeConverter
    public static QSActionType stringToQSActionType(String in) {
        return in == null ? null : QSActionType.valueOf(in);
    }
}
