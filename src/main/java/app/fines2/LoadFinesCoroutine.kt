/*
 * Loads the fines of the last six months and publishes them to the screen. The server call runs on
 * the IO dispatcher. The rest runs on the caller's thread. On a nonzero result code, the code and
 * error text go to errorLiveData and liveData is left untouched. Otherwise, returned resolutions
 * replace the view model's list, which is then turned into fine items, stored in viewModel.fines
 * and posted on liveData. Either way, MediaFileSaver.isVisible ends false.
 */
@file:JvmName("LoadFinesCoroutine")

package app.fines2

import androidx.lifecycle.MutableLiveData
import app.parser.DateUtils
import app.parser.MediaFileSaver
import app.parser.parseResolutionsToFinesUi
import app.ui.FineUi
import app.ui.SingleUseValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun LoadFinesCoroutine(
    viewModel: FinesViewModel,
    liveData: MutableLiveData<SingleUseValue<MutableList<FineUi?>?>>
) {

    val response = withContext(Dispatchers.IO) {

        val dateFormat = DateUtils.startFormat
        var startDate = ""

        try {
            val cal = Calendar.getInstance()
            cal.time = Date()
            // Going back six months relies on Calendar.add, which carries into the previous year
            // and clamps the day to the target month's length.
            cal.add(Calendar.MONTH, -6)
            val df = SimpleDateFormat("yyyy-MM-dd", Locale("uk", "UA"))
            startDate = df.format(cal.time)
        } catch (ex: Exception) {
            // start date stays empty on failure
        }

        return@withContext viewModel.responseMapper.allResolutions(
            viewModel.application,
            startDate
        )

    }

    if (response.resultCode != 0) {
        viewModel.errorLiveData.setValue(
            SingleUseValue(
                Pair(
                    response.resultCode,
                    listOf(response.errorText)
                )
            )
        )

    } else {

        val resolutions = response.resolutions
        // A null list keeps the previous resolutions, so the fines below are rebuilt from the
        // earlier data rather than cleared.
        if (resolutions != null) {
            viewModel.resolutions.clear()
            viewModel.resolutions.addAll(resolutions)
        }

        viewModel.fines = parseResolutionsToFinesUi(
            viewModel.application,
            viewModel.subscriptionMapper,
            viewModel.resolutions
        )

        liveData.setValue(SingleUseValue(viewModel.fines!!))
    }

    MediaFileSaver.isVisible = false
}

/** Runs [LoadFinesCoroutine] on the main thread, for Java callers. */
fun launchLoadFines(viewModel: FinesViewModel, liveData: MutableLiveData<SingleUseValue<MutableList<FineUi?>?>>) {
    // The Main dispatcher keeps the setValue calls on the main thread, as LiveData requires.
    // GlobalScope means the job is not cancelled with any screen or view model.
    GlobalScope.launch(Dispatchers.Main) { LoadFinesCoroutine(viewModel, liveData) }
}

