package melnenix.Collector

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class QSDataCollectorDefaults{

    companion object {

        // static format variables
        val serverDateFormat = "yyyy-MM-dd HH:mm:ss"
        val dateOnlyFormat = "yyyy-MM-dd"
        val timeOnlyFormat = "HH:mm:ss"

        // Static function to format date to Monitoring Server Date Format.
        fun formattedDate(_date: Date): String {
            // A new SimpleDateFormat is built on every call because instances are not thread-safe.
            // The device locale is used when formatting.
            val dateFormat = SimpleDateFormat(serverDateFormat, Locale.getDefault())
            return dateFormat.format(_date)
        }

        // Static function to format date to given Format.
        fun formattedDate(_date: Date, _format:String): String {
            val dateFormat = SimpleDateFormat(_format, Locale.getDefault())
            return dateFormat.format(_date)
        }

        // Static function to format date to "yyyy-MM-dd" Format.
        fun formattedDateOnly(_date: Date): String {
            val dateFormat = SimpleDateFormat(dateOnlyFormat, Locale.getDefault())
            return dateFormat.format(_date)
        }

        // Static function to format date to "HH:mm:ss" Format.
        fun formattedTimeOnly(_date: Date): String {
            // Gives the time of day only, e.g. 14:05:09 for a 14:05:09 timestamp.
            val dateFormat = SimpleDateFormat(timeOnlyFormat, Locale.getDefault())
            return dateFormat.format(_date)
        }

        // Static function to get date form date string.
        fun date(_stringDate: String): Date {
            // Parsing uses a fixed locale rather than the device one. Only the leading text must
            // match the pattern, and any trailing characters are ignored.
            val dateFormat = SimpleDateFormat(serverDateFormat, Locale.FRANCE)
            // Throws ParseException when the string does not begin with the expected pattern.
            return dateFormat.parse(_stringDate)
        }

        // Static function to get date form date string with given format.
        @Throws(ParseException::class)
        fun date(_stringDate: String, _format: String): Date {
            val dateFormat = SimpleDateFormat(_format, Locale.getDefault())
            return dateFormat.parse(_stringDate)
        }

        // Static function to get date form date string.
        fun dateOnly(_stringDate: String): Date {
            // Expects the date-only pattern, so any time part after the date is ignored.
            val dateFormat = SimpleDateFormat(dateOnlyFormat, Locale.FRANCE)
            return dateFormat.parse(_stringDate)
        }

    }
}
