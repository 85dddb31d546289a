package util

import android.widget.TextView
import androidx.core.content.ContextCompat
import ua.mvs.vfx.R

object Serializer {
    /** The notice that the data goes to the official fines register only. */
    @JvmStatic
    fun setupWarningText(view: TextView) {
        view.text = view.context.getString(R.string.warning_search_text)
        view.setTextColor(ContextCompat.getColor(view.context, R.color.orange))
    }
}
