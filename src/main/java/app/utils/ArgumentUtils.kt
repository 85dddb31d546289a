package app.utils

import android.view.View
import com.google.android.material.color.MaterialColors

object ArgumentUtils {

    /** A server error text as the lines to show; blank lines dropped. */
    @JvmStatic
    fun sanitize(text: String): List<String> = text.split('\n').map { it.trim() }.filter { it.isNotEmpty() }

    @JvmStatic
    fun splitErrors(text: String): List<String> = sanitize(text)

    /** A colour attribute of the view's theme. */
    @JvmStatic
    fun resolveColorAttr(view: View, attr: Int): Int = MaterialColors.getColor(view, attr)

    /** [overlay] at [alpha] over [background]. */
    @JvmStatic
    fun blendColors(background: Int, overlay: Int, alpha: Float): Int = MaterialColors.layer(background, overlay, alpha)

    @JvmStatic
    fun sanitizeDescription(text: String): List<String> = sanitize(text)
}
