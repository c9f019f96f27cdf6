package melnenix.Database.room.Converters

import androidx.room.TypeConverter
import java.net.URL

// This class is a custom converter for supporting the URL data type in Room database entities.
class ServerUrlConverter {

        // Converts a 'URL' object to its string representation.
        // This function is marked with the '@TypeConverter' annotation for Room to recognize it as a type converter.
        @TypeConverter
        fun serverUrlToString(url: URL?): String {
            // A null URL is stored as an empty string, not as SQL NULL.
            return url?.toExternalForm() ?: ""
        }

        // Converts a string representation to a 'URL' object.
        // This function is marked with the '@TypeConverter' annotation for Room to recognize it as a type converter.
        @TypeConverter
        fun stringToServerUrl(value: String?): URL? {
            // A null or empty column gives back null. Any other value must be a well-formed URL, or
            // the URL constructor throws MalformedURLException.
            return if (value.isNullOrEmpty()) null else URL(value)
        }
}
