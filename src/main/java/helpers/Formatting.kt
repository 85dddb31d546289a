package helpers

import android.text.Editable

/**
 * True when the text is at most [total] chars and is digits with [divider] at every
 * [groupSize]-th position, as "4111 1111" for (19, 5, ' ') or "12/25" for (5, 3, '/').
 */
fun Editable.isInputFormatted(total: Int, groupSize: Int, divider: Char): Boolean {
    if (length > total) return false
    for (i in indices) {
        val c = this[i]
        if ((i + 1) % groupSize == 0) {
            if (c != divider) return false
        } else if (!c.isDigit()) {
            return false
        }
    }
    return true
}

/** The first [size] digits of the text; slots without a digit stay '\u0000'. */
fun Editable.toDigitArray(size: Int): CharArray {
    val digits = CharArray(size)
    var n = 0
    for (c in this) {
        if (n == size) break
        if (c.isDigit()) digits[n++] = c
    }
    return digits
}
