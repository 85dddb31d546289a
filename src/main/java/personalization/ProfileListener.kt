/*
 * Serves as both a LiveData observer and the image picker's callback for
 * AutoPersonalizationActivity, with mode choosing the role. A picked image is copied by keepPicked
 * and posted to pickedIcon, whose observer in mode 1 then shows the preview.
 */
package personalization

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import app.ui.TransportUi
import com.daltedor.ui.profile.AutoPersonalizationActivity

/** Mode 0: the transport to show; 1: the picked icon to preview; 2: the image picker's result. */
class ProfileListener(private val activity: AutoPersonalizationActivity, private val mode: Int) :
    Observer<Any?>, ActivityResultCallback<Uri?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> activity.bindTransport2(value as TransportUi?)
            // The icon preview also needs the current transport, which is read from the view
            // model.
            1 -> activity.showUserIcon(activity.viewModel.transport.value, value as Uri?)
        }
    }

    override fun onActivityResult(result: Uri?) {
        // A cancelled pick or a failed copy gives null, so pickedIcon keeps its earlier value.
        activity.viewModel.keepPicked(result)?.let { activity.viewModel.pickedIcon.value = it }
    }
}
