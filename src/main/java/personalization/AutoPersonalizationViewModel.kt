package personalization

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ui.TransportUi
import app.utils.CoreUtils
import java.io.File

/** A transport's own name and photo, kept on the device under [transportKey]. */
class AutoPersonalizationViewModel(app: Application) : AndroidViewModel(app) {
    val editMode = MutableLiveData<Boolean>()
    val transport = MutableLiveData<TransportUi?>()
    val pickedIcon = MutableLiveData<Uri?>()
    var transportKey: String = ""

    /** Copies a picked image into the app's files; its path (as a Uri) is the preview's source. */
    fun keepPicked(uri: Uri?): Uri? {
        uri ?: return null
        val app = getApplication<Application>()
        val file = File(app.filesDir, "photo_$transportKey")
        return try {
            app.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            Uri.parse(file.absolutePath)
        } catch (e: Exception) {
            null
        }
    }

    fun save(alias: String) {
        val app = getApplication<Application>()
        CoreUtils.saveName(app, alias, transportKey)
        pickedIcon.value?.let { CoreUtils.savePhoto(app, it.toString(), transportKey) }
        transport.value?.loadLocalPrefs(app)
    }
}
