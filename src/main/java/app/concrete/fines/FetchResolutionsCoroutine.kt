/*
 * Requests resolutions for the current transport's plate and document on the IO dispatcher, stores
 * the response and the time it arrived, then publishes it through loadSubscription.
 */
package app.concrete.fines

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ui.FineUi
import app.ui.SingleUseValue
import com.daltedor.domain.models.http.ResolutionsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

internal suspend fun fetchResolutionsCoroutine(
    viewModelConcrete: ConcreteFinesViewModel,
    finesLiveData: MutableLiveData<SingleUseValue<List<FineUi>>>
) {
    viewModelConcrete.resolutionsResponse = withContext(Dispatchers.IO) {
        viewModelConcrete.api.resolutions(
            viewModelConcrete.getApplication<Application>(),
            ResolutionsRequest(
                viewModelConcrete.transport?.vehiclePlate,
                viewModelConcrete.transport?.document,
            )
        )
    }
    // Fresh for the next ten minutes.
    viewModelConcrete.createdAt = Date()
    // loadSubscription sets LiveData values directly, so this call must resume on the main thread.
    viewModelConcrete.loadSubscription(finesLiveData)
}
