package app.search

import androidx.lifecycle.Observer
import app.ui.SingleUseValue
import app.ui.TransportUi
import com.daltedor.ui.MainActivity
import com.daltedor.ui.search.SearchFragment

/** Kind 0: the document field's error; 1: the plate field's error; 2: the transport to open. */
class SearchObserver(private val fragment: SearchFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val taken = (value as SingleUseValue<*>).take() ?: return
        when (kind) {
            0 -> fragment.documentLayout.error = taken as String
            1 -> fragment.autoNumberLayout.error = taken as String
            else -> {
                // the transport is kept as a previous request
                val transport = taken as TransportUi
                transport.save = true
                (fragment.activity as? MainActivity)?.openAutoActivity(transport)
            }
        }
    }
}

/** Remembers the search field that got the focus (0 plate, 1 document) and clears its error. */
class SearchFocusListener(private val fragment: SearchFragment, private val field: Int) :
    android.view.View.OnFocusChangeListener {
    override fun onFocusChange(view: android.view.View, hasFocus: Boolean) {
        if (!hasFocus) return
        fragment.activeEdit = view as android.widget.EditText
        (if (field == 0) fragment.autoNumberLayout else fragment.documentLayout).error = null
    }
}
