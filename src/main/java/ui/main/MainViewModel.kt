package ui.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.fines.BaseViewModel
import app.parser.MediaFileSaver
import app.ui.SingleUseValue
import app.ui.TransportUi
import com.daltedor.domain.models.http.NotificationResolution
import com.daltedor.ui.notification.NotificationActivity

class MainViewModel(app: Application) : BaseViewModel(app) {

    /** A transport picked on the main screen, to be opened on its own screen. */
    @JvmField
    val resultLiveData = MutableLiveData<SingleUseValue<TransportUi>>()

    /**
     * A tap on a push notification brings the fine's id, series and number as extras: its screen
     * is opened and false returned (the main screen stays hidden). Any other intent gives true.
     */
    fun handleIntent(activity: Activity, intent: Intent?): Boolean {
        val id = intent?.extras?.get("id")?.toString()?.toIntOrNull() ?: return true
        val resolution = NotificationResolution(
            id,
            intent.getStringExtra("series") ?: "",
            intent.getStringExtra("num") ?: "",
        )
        intent.removeExtra("id")
        MediaFileSaver.hasPermission = true
        activity.startActivity(
            Intent(activity, NotificationActivity::class.java)
                .putExtra("ResolutionFrag", bundleOf("BundleResolutionRequest" to resolution))
        )
        return false
    }
}
