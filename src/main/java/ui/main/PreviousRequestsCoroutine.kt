package ui.main

import androidx.lifecycle.MutableLiveData
import com.daltedor.domain.models.db.TransportDB
import d8.h0_2
import app.ui.SingleUseValue
import app.ui.TransportUi
import kotlinx.coroutines.withContext

suspend fun getPreviousRequests(
    previousRequests: MutableLiveData<SingleUseValue<List<TransportUi>>>,
    viewModel: MainViewModel
) {
    val entitiesDB: List<TransportDB> =
        withContext(h0_2.b) {
            viewModel.resolutionStore.getTransports(viewModel.getApplication())
        }
    val list: MutableList<TransportUi> = mutableListOf()
    for (item in entitiesDB)
        // Each entry is mapped with the third argument true and an empty fifth field.
        list.add(
            TransportUi(
                item.id,
                item.isPersistent,
                true,
                item.vehiclePlate,
                "",
                item.document,
                item.iconUrl
            )
        )
    // An empty store still publishes an empty list.
    previousRequests.value = SingleUseValue(list)
}
