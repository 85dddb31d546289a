package app.utils

import java.util.Locale

/** Texts of the errors that have no server text, in the device's language. */
object CoroutineLauncher {
    @JvmStatic
    fun noInternetMessage(): String = when (Locale.getDefault().language) {
        "uk", "ru" -> "Немає з'єднання з інтернетом"
        else -> "No internet connection"
    }

    @JvmStatic
    fun defaultError(): String = when (Locale.getDefault().language) {
        "uk", "ru" -> "Технічна помилка. Спробуйте пізніше"
        else -> "Technical error. Please try again later"
    }
}
