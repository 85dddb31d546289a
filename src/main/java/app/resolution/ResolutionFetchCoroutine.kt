/*
 * Loads the one fine a notification names by fetching every fine from the last six months and
 * picking the one with the matching id. A failure goes to the view model's status; a success sets
 * the view model's resolution and liveData.
 */
package app.resolution

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ui.SingleUseValue
import app.utils.CoroutineLauncher
import app.utils.MutableHolder
import com.daltedor.domain.models.http.NotificationResolution
import com.daltedor.domain.models.http.ResolutionResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resolution.ResolutionViewModel
import java.util.Calendar

/**
 * Fetches the fine a notification names: the device's fines of the last six months, the one with
 * its id. Must run on the main thread.
 */
suspend fun ResolutionFetchCoroutine(
    viewModel: ResolutionViewModel,
    liveData: MutableLiveData<ResolutionResponse>,
    holder: MutableHolder<NotificationResolution?>,
) {
    // No notification: reports code -2 with the default error text and stops.
    val request = holder.value ?: run {
        viewModel.status.value = SingleUseValue(Pair(-2, listOf(CoroutineLauncher.defaultError())))
        return
    }
    // E.g. on 31 August the calendar gives the end of February, which is sent as yyyy-MM-dd.
    val start = Calendar.getInstance().apply { add(Calendar.MONTH, -6) }.time
    val response = withContext(Dispatchers.IO) {
        viewModel.remoteRepository.allResolutions(
            viewModel.getApplication<Application>(),
            app.parser.DateUtils.startFormat.format(start)
        )
    }
    val found = response.resolutions?.firstOrNull { it.id == request.id }
    // A server error keeps its own code and text; a success without the id becomes -2 with the
    // default text.
    if (response.resultCode != 0 || found == null) {
        val text = if (response.resultCode != 0) response.errorText else CoroutineLauncher.defaultError()
        viewModel.status.value = SingleUseValue(Pair(if (response.resultCode != 0) response.resultCode else -2, listOf(text)))
        return
    }
    viewModel.resolution = found
    liveData.value = found
}
