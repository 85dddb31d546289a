/*
 * Holds the latest resolutions response and the selected transport, and turns the response into
 * one-shot LiveData events. A nonzero result code posts only an error. Otherwise the fines list is
 * posted first and the transport event second, and the transport may be saved in the background.
 * fetchResolutionsCoroutine refreshes the response before calling loadSubscription, while
 * getFinesCoroutine reuses the stored one.
 */
package app.concrete.fines

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.fines.BaseViewModel
import app.parser.parseResolutionsToFinesUi
import app.ui.FineUi
import app.ui.SingleUseValue
import app.ui.TransportUi
import com.daltedor.domain.models.http.ResolutionsResponse
import data.http.HttpRepository
import data.http.ResolutionStore
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ConcreteFinesViewModel(app: Application) : BaseViewModel(app) {
    val api = HttpRepository()
    val database = ResolutionStore()
    /**
     * Stays null until a fetch completes, and loadSubscription does nothing while it is null.
     */
    var resolutionsResponse: ResolutionsResponse? = null
    var transport: TransportUi? = null
    val transportLiveData = MutableLiveData<SingleUseValue<TransportUi>>()
    var createdAt: Date = Calendar.getInstance().getTime()

    suspend fun loadSubscription(finesLiveData: MutableLiveData<SingleUseValue<List<FineUi>>>) {
        resolutionsResponse?.let { rr ->
            if (rr.resultCode != 0) {
                errorLiveData.value = (SingleUseValue(Pair(rr.resultCode, listOf(rr.errorText))))
                return
            }
            val transportUi = rr.subscriptionResponse?.getTransportUi()
            transportUi?.let {
                it.loadLocalPrefs(getApplication())
                // The save flag is carried over from the transport held before, and it is false
                // when there is none.
                val save = transport?.save ?: false
                it.save = save
                if (save) {
                    // Runs in GlobalScope, outside the view model's lifetime, and a failed save is
                    // only logged.
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            database.saveTransport(
                                this@ConcreteFinesViewModel.getApplication(),
                                it
                            )
                        } catch (e: Exception) {
                            Log.d("jdoe: db repo", e.message ?: "empty error")
                        }
                    }
                }
            }
            finesLiveData.value = SingleUseValue(
                parseResolutionsToFinesUi(
                    getApplication<Application>(),
                    database,
                    rr.resolutions,
                )
            )
            transportUi?.let {
                transportLiveData.value = SingleUseValue(it)
            }
        }
    }

    /**
     * The same bundle feeds both navigation and the payment intent.
     */
    fun buildResolutionArgs(fine: FineUi): Bundle =
        bundleOf(
            Pair("BundleResolution", fine.resolutionObject)
        )
}
