/*
 * Loads the user's vehicle subscriptions and publishes them as the top rows of the fines list. The
 * request runs on the IO dispatcher. Failures post the result code and error text to
 * errorLiveData, with a null text sent as an empty string. On success, the list is stored as
 * viewModel.visibleFines and posted on liveData. MediaFileSaver.isVisible is set false after
 * either outcome.
 */
@file:JvmName("LoadTransportsCoroutine")

package app.fines2

import androidx.lifecycle.MutableLiveData
import app.parser.MediaFileSaver
import app.ui.FineUi
import app.ui.SingleUseValue
import app.ui.TransportUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun LoadTransportsCoroutine(
    viewModel: FinesViewModel,
    liveData: MutableLiveData<SingleUseValue<MutableList<FineUi?>?>>
) {

    val response = withContext(Dispatchers.IO) {
        return@withContext viewModel.responseMapper.transports(viewModel.application)
    }

    if (response.resultCode != 0) {
        viewModel.errorLiveData.setValue(
            SingleUseValue(
                Pair(
                    response.resultCode,
                    listOf(response.errorText ?: "")
                )
            )
        )

    } else {

        val transports =
            mutableListOf<TransportUi>()
        val subscriptions = response.subscriptions

        for (s in subscriptions) {

            // Comparing with true skips entries whose isSuccess is false or null.
            if (s.isSuccess == true) {
                // Null plate and document become empty strings, while a null brand becomes "_".
                // Local preferences are loaded into each item before it is added.
                transports.add(
                    TransportUi(
                        s.id,
                        s.isPersistent,
                        s.isSuccess,
                        s.vehiclePlate ?: "",
                        s.vehicleBrand ?: "_",
                        s.document ?: "",
                        s.iconUrl,
                        null,
                        null,
                        true
                    ).also { it.loadLocalPrefs(viewModel.application) }
                )
            }
        }
        val visibleFines = mutableListOf<FineUi?>()

        // With no successful subscriptions, an empty list is still stored and posted, which
        // replaces any rows shown before. Otherwise the list holds exactly two rows: the
        // transports data row, then the header row.
        if (transports.isNotEmpty()) {
            visibleFines.add(
                FineUi(
                    0, FineUi.ItemType.TRANSPORTS_DATA,
                    transports, null, 9
                )
            )

            visibleFines.add(
                FineUi(
                    0, FineUi.ItemType.HEADER_TRANSPORTS, null, null, 13
                )
            )
        }
        viewModel.visibleFines = visibleFines
        // This posts the same list object that was just stored, so later changes to
        // viewModel.visibleFines also reach whoever holds this value.
        liveData.setValue(SingleUseValue(viewModel.visibleFines!!))
    }

    MediaFileSaver.isVisible = false
}

/** Runs [LoadTransportsCoroutine] on the main thread, for Java callers. */
fun launchLoadTransports(viewModel: FinesViewModel, liveData: MutableLiveData<SingleUseValue<MutableList<FineUi?>?>>) {
    // This launches on the main thread because LiveData.setValue must be called there. The
    // GlobalScope job outlives any screen that started it.
    GlobalScope.launch(Dispatchers.Main) { LoadTransportsCoroutine(viewModel, liveData) }
}

