package resolution

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import app.fines.BaseViewModel
import app.parser.MediaFileSaver
import app.ui.SingleUseValue
import com.daltedor.domain.models.http.ResolutionResponse

class ResolutionViewModel(app: Application) : BaseViewModel(app) {

    var resolution: ResolutionResponse? = null

    /** Errors of the fetch, as (code, texts). */
    val status get() = errorLiveData

    /** Saves the receipt as series+num.png; posts its content Uri, or Uri.EMPTY on failure. */
    fun saveCheckFile(byteArray: ByteArray, liveData: MutableLiveData<SingleUseValue<Uri>>, context: Context) {
        val file = MediaFileSaver.saveImageToPictures(application, byteArray, "${resolution?.series}${resolution?.num}")
        liveData.postValue(
            SingleUseValue(
                if (file == null) Uri.EMPTY else FileProvider.getUriForFile(context, "ua.mvs.vfx.provider", file)
            )
        )
    }
}
