/*
 * Loads the stored transports on the IO dispatcher and publishes which bottom-navigation tab to
 * start on. The launch wrapper runs this on the main dispatcher, which lets the LiveData value be
 * set directly.
 */
@file:JvmName("CheckSubscriptionsCoroutine")

package ui.main

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ua.mvs.vfx.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch as launchCoroutine

suspend fun checkSubscriptions(
    subscriptions: MutableLiveData<Pair<Int, Int>>,
    viewModel: MainViewModel
) {
    val isEmpty = withContext(Dispatchers.IO) {
        viewModel.localRepository.getTransports(viewModel.getApplication())
    }.isEmpty()
    // Each pair holds a menu item id and its tab index. No stored transports gives search at index
    // 0, and any stored transport gives fines at index 1.
    subscriptions.value = if (isEmpty)
        Pair(R.id.search_navigation, 0)
    else Pair(R.id.fines_navigation, 1)
}

/** Runs [checkSubscriptions] on the main thread, for Java callers. */
fun launch(liveData: MutableLiveData<Pair<Int, Int>>, viewModel: MainViewModel) {
    GlobalScope.launchCoroutine(Dispatchers.Main) { checkSubscriptions(liveData, viewModel) }
}
