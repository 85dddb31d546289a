package app.parser

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** Dates as the backend sends them and as the app stores them. */
    @JvmField
    val startFormat = SimpleDateFormat("yyyy-MM-dd", Locale("uk", "UA"))

    private val serverFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("uk", "UA"))

    @JvmStatic
    fun formatNow(): String = startFormat.format(Date())

    /** A server date ("yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd") in [pattern]; "" when it does not parse. */
    @JvmStatic
    fun reformatDate(date: String?, pattern: String): String {
        if (date == null) return ""
        val parsed = try {
            serverFormat.parse(date)
        } catch (e: Exception) {
            try { startFormat.parse(date) } catch (e: Exception) { null }
        } ?: return ""
        return SimpleDateFormat(pattern, Locale("uk", "UA")).format(parsed)
    }
}
