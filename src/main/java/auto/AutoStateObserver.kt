package auto

import android.widget.Toast
import androidx.lifecycle.Observer
import app.parser.joinWithSpaces
import app.ui.SingleUseValue
import app.ui.TransportUi
import com.daltedor.domain.models.http.BaseResponse
import com.daltedor.ui.auto.AutoActivity

/** Mode 0: the state of [AutoViewModel]; mode 1: the transport to show in the header. */
class AutoStateObserver(private val activity: AutoActivity, private val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (mode == 1) {
            activity.bindTransport(value as TransportUi)
            return
        }
        when (val taken = (value as? SingleUseValue<*>)?.take()) {
            // removed: back to the previous screen
            is BaseResponse -> activity.finish()
            is Pair<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                val text = (taken.second as List<String>?).joinWithSpaces()
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
            }
        }
    }
}
