package melnenix.Database.room.Converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// This class is a custom converter for supporting the Array<Int> data type in Room database entities.
class ArrayConverter {
        // Converts a JSON string representation of an integer array to an array of integers.
        // This function deserializes the JSON string into an array of integer values.
        @TypeConverter
        fun fromString(value: String?): Array<Int?>? {
            val arrayType = object : TypeToken<Array<Int?>?>() {}.type
            // Null or empty JSON yields null. Elements may themselves be null, so "[1,null]"
            // becomes [1, null].
            return Gson().fromJson(value, arrayType)
        }

        // Converts an array of integers to a JSON string representation.
        // This function serializes the array of integer values into a JSON string.
        // Note: Annotated with @TypeConverter to indicate that it will be used by Room when persisting the array to the database.
        @TypeConverter
        fun fromArray(list: Array<Int?>?): String {
            // A null array is stored as the text "null" rather than as SQL NULL.
            return Gson().toJson(list)
        }
}
