package app.utils

object ArgumentUtils {

    /** A server error text as the lines to show; blank lines dropped. */
    @JvmStatic
    fun sanitize(text: String): List<String> = text.split('\n').map { it.trim() }.filter { it.isNotEmpty() }

    @JvmStatic
    fun splitErrors(text: String): List<String> = sanitize(text)

    @JvmStatic
    fun sanitizeDescription(text: String): List<String> = sanitize(text)
}
