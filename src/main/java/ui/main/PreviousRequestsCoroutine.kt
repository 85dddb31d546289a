/*
 * Reads the stored transports on the IO dispatcher and maps each one to a TransportUi. It then
 * publishes the list, wrapped in a SingleUseValue, on the calling dispatcher. The launch wrapper
 * starts this on the main dispatcher, which lets the LiveData value be set directly.
 */
@file:JvmName("PreviousRequestsCoroutine")

package ui.main

import androidx.lifecycle.MutableLiveData
import com.daltedor.domain.models.db.TransportDB
import kotlinx.coroutines.Dispatchers
import app.ui.SingleUseValue
import app.ui.TransportUi
import kotlinx.coroutines.withContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch as launchCoroutine

suspend fun getPreviousRequests(
    previousRequests: MutableLiveData<SingleUseValue<List<TransportUi>>>,
    viewModel: MainViewModel
) {
    val entitiesDB: List<TransportDB> =
        withContext(Dispatchers.IO) {
            viewModel.localRepository.getTransports(viewModel.getApplication())
        }
    val list: MutableList<TransportUi> = mutableListOf()
    for (item in entitiesDB)
        // Stored id, persistence flag, plate, document and icon URL carry over. The other
        // arguments are fixed and identical for every entry.
        list.add(
            TransportUi(
                item.id,
                item.isPersistent,
                true,
                item.vehiclePlate,
                "",
                item.document,
                item.iconUrl,
                null,
                null,
                true
            )
        )
    // An empty table still publishes an empty list, so observers get a value on every call.
    previousRequests.value = SingleUseValue(list)
}

/** Runs [getPreviousRequests] on the main thread, for Java callers. */
fun launch(liveData: MutableLiveData<SingleUseValue<List<TransportUi>>>, viewModel: MainViewModel) {
    GlobalScope.launchCoroutine(Dispatchers.Main) { getPreviousRequests(liveData, viewModel) }
}
