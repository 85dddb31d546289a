/*
 * Gives an EditText a clear button drawn as its end compound drawable. A text watcher shows or
 * hides the icon as the text changes, and a touch listener empties the field when a touch ends
 * over the icon.
 */
package app.parser

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import androidx.core.content.ContextCompat

object ClearIconInstaller {
    /**
     * Shows [icon] (the platform's clear icon when null) at the end of the field while it has text;
     * a tap on it empties the field and runs [onClear].
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun attachClearButton(editText: EditText, icon: Drawable?, onClear: Runnable?) {
        val clear = icon ?: ContextCompat.getDrawable(editText.context, android.R.drawable.ic_menu_close_clear_cancel)
        // setCompoundDrawablesRelative draws at the bounds already set, so they are needed here; a
        // null fallback stays null and no icon shows.
        clear?.setBounds(0, 0, clear.intrinsicWidth, clear.intrinsicHeight)
        fun update() {
            val d = editText.compoundDrawablesRelative
            // Keeps the start, top and bottom drawables and swaps only the end slot.
            editText.setCompoundDrawablesRelative(d[0], d[1], if (editText.text.isNullOrEmpty()) null else clear, d[3])
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = update()
        })
        editText.setOnTouchListener { view, event ->
            val end = editText.compoundDrawablesRelative[2]
            // E.g. width 500, end padding 20 and an icon 48 wide: a lift at x 432 or more counts
            // as a tap on the icon.
            if (end != null && event.action == MotionEvent.ACTION_UP && event.x >= view.width - view.paddingEnd - end.bounds.width()) {
                editText.text.clear()
                onClear?.run()
                true
            } else {
                // Returning false leaves every other touch to the EditText.
                false
            }
        }
        // Sets the icon once for text already in the field.
        update()
    }
}
