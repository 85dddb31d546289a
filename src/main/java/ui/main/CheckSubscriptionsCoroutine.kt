package ui.main

import androidx.lifecycle.MutableLiveData
import d8.h0_2
import kotlinx.coroutines.withContext
import ua.mvs.vfx.R

suspend fun checkSubscriptions(
    subscriptions: MutableLiveData<Pair<Int, Int>>,
    viewModel: MainViewModel
) {
    val isEmpty = withContext(h0_2.b) {
        viewModel.resolutionStore.getTransports(viewModel.getApplication())
    }.isEmpty()
    // An empty store starts on search (index 0); any stored transport starts on fines (index 1).
    subscriptions.value = if (isEmpty)
        Pair(R.id.search_navigation, 0)
    else Pair(R.id.fines_navigation, 1)
}
