/*
 * Shared base for the app's view models. It holds the application, token storage, the remote and
 * local repositories, and LiveData for loading, UI blocking and errors. Rate-me records are saved
 * as JSON through CoreUtils. Removing a transport calls the remote unsubscribe first, and only on
 * result code 0 clears the local database rows and the stored photo and name; failures go to
 * errorLiveData as a code and a list of messages. A suspend routine polls until the temporary
 * token matches the stored one.
 */
package app.fines

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.parser.DateUtils
import app.parser.MediaFileSaver
import app.ui.FineUi
import app.ui.SingleUseValue
import app.ui.TransportUi
import app.utils.ArgumentUtils
import app.utils.CoreUtils
import app.utils.CoroutineLauncher
import com.daltedor.domain.models.http.BaseResponse
import com.daltedor.domain.models.http.UnsubscribeRequest
import com.daltedor.domain.models.pref.RateMeProcess
import data.db.DatabaseHelper
import data.http.HttpRepository
import data.http.ResolutionStore
import data.token.TokenStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseViewModel(app: Application) : AndroidViewModel(app) {

    @JvmField
    val application: Application = app

    /** Whether the soft keyboard is shown. */
    @JvmField
    val isLoading = MutableLiveData<Boolean>()

    val tokenStorage = TokenStorage()

    val remoteRepository = HttpRepository()
    val localRepository = ResolutionStore()
    val blockUi = MutableLiveData<Boolean>()
    /**
     * Each error is a result code plus a list of messages; -1 marks a failure that has no server
     * code.
     */
    @JvmField val errorLiveData = MutableLiveData<SingleUseValue<Pair<Int, List<String>>>>()

    var rateMeStatus: RateMeProcess.Status = RateMeProcess.Status.STARTED

    /**
     * Saves a REPEATABLE record stamped with the current time and the given count, as JSON through
     * CoreUtils.saveRate; rateMeStatus is not changed here.
     */
    fun markRateMeRepeatable(count: Int) {
        RateMeProcess(
            RateMeProcess.Status.REPEATABLE.status,
            DateUtils.formatNow(),
            "1.9.0",
            count
        )
            .apply {
                CoreUtils.saveRate(getApplication<Application>(), toJson())
            }
    }

    /**
     * Works like markRateMeRepeatable, but with VOTED status and a fixed count of 5.
     */
    fun markRateMeVoted() {
        RateMeProcess(
            RateMeProcess.Status.VOTED.status,
            DateUtils.formatNow(),
            "1.9.0",
            5
        )
            .apply {
                CoreUtils.saveRate(getApplication<Application>(), toJson())
            }
    }

    /**
     * Saves the fine's resolution on the main dispatcher, so errorLiveData can be set directly;
     * with no resolution nothing is saved and only a debug line is logged.
     */
    fun addResolutionToArchive(context: Context?, fine: FineUi) {
        fine.resolutionObject?.let { resolution ->
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    localRepository.saveResolution(context, resolution)
                } catch (e: Exception) {
                    // a failed save is reported with the default error
                    errorLiveData.value = SingleUseValue(Pair(-1, listOf(CoroutineLauncher.defaultError())))
                }
            }
        } ?: Log.d("startTab", "addResolutionToArchive(FineUi)  FineUi is null")
    }

    /**
     * Returns the LiveData at once and posts to it later; if transport is null or the unsubscribe
     * fails, nothing is ever posted to it.
     */
    fun removeTransport(transport: TransportUi?): LiveData<SingleUseValue<BaseResponse>> {
        val response = MutableLiveData<SingleUseValue<BaseResponse>>()

        transport?.let { transportElement ->
            GlobalScope.launch(Dispatchers.IO) {
                val request = UnsubscribeRequest(
                    transportElement.id,
                    transportElement.vehiclePlate,
                    transportElement.document
                )
                val result = remoteRepository.unsubscribe(getApplication<Application>(), request)
                // Local data is removed only after the server accepts the unsubscribe with code 0.
                if (result?.resultCode == 0)
                    try {
                        // A failed archive delete is only logged, so the transport rows below are
                        // still deleted.
                        DatabaseHelper(getApplication<Application>()).writableDatabase?.use { it.delete(
                            "VFXFinesArchive",
                            "vehicle_plate=?",
                            arrayOf(transportElement.vehiclePlate)
                        ) }
                    } catch (ex: Exception) {
                        Log.d("jdoe: db repo", ex.message ?: "empty error")
                    }
                else {
                    // No result gives -1, and no error text the default one.
                    val code = result?.resultCode ?: -1
                    val text = result?.errorText ?: CoroutineLauncher.defaultError()
                    errorLiveData.postValue(SingleUseValue(Pair(code, ArgumentUtils.splitErrors(text))))
                    return@launch
                }

                MediaFileSaver.isVisible = true

                try {
                    DatabaseHelper(getApplication<Application>()).writableDatabase?.use { it.delete(
                        "VFXTransports",
                        "vehicle_plate=? AND document=?",
                        arrayOf(transportElement.vehiclePlate, transportElement.document)
                    ) }
                } catch (ex: Exception) {
                    Log.d("jdoe: db repo", ex.message ?: "empty error")
                }

                (transportElement.vehiclePlate + transportElement.document).lowercase().also {
                    // Blank photo and name are stored under the lowercased plate plus document;
                    // for example, plate AB12 and document X9 give the key ab12x9.
                    CoreUtils.savePhoto(getApplication<Application>(), "", it)
                    CoreUtils.saveName(getApplication<Application>(), "", it)
                }

                // Posted only on the success path, after all local cleanup has run.
                response.postValue(SingleUseValue(result))
            }
        }

        return response
    }

    // Waits until the temporary token matches the stored one, storing the temporary token when it differs.
    suspend fun waitForNewTokenUpdate() {
        if (CoreUtils.getTmpToken(getApplication<Application>()) != CoreUtils.getOrCreateVideoToken(getApplication<Application>())) {
            // At most 10 s up front plus 15 polls of 2 s each, so about 40 s in total before the
            // method returns without any error.
            delay(10000)  // main start delay
        }

        var waitForToken = 15
        while (CoreUtils.getTmpToken(getApplication<Application>()) != CoreUtils.getOrCreateVideoToken(getApplication<Application>()) && waitForToken > 0) {
            delay(2000)  // main delay
            val token = CoreUtils.getOrCreateVideoToken(getApplication<Application>())
            val tmpToken = CoreUtils.getTmpToken(getApplication<Application>())

            // The temporary token is saved only when both tokens are non-null and differ; a null
            // on either side just uses up one poll.
            if (token != null && token != tmpToken && tmpToken != null && token != tmpToken) {
                tokenStorage.saveToken(getApplication<Application>(), tmpToken)
            }
            waitForToken--
        }
    }

}
