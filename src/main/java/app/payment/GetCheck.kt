/*
 * Fetches a payment check for the given resolution and publishes either an error or the receipt
 * media to the view model. The repository call runs on the IO dispatcher and then returns to the
 * caller's dispatcher, so run must be called on the main thread for setValue.
 */
package app.payment

import android.app.Application
import android.util.Log
import app.parser.MediaFileSaver
import app.parser.toMediaResponse
import app.ui.SingleUseValue
import app.utils.CoroutineLauncher
import com.daltedor.domain.models.http.PayCheckResponse
import com.daltedor.domain.models.http.ResolutionResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCheckImpl(
    private val resolution: ResolutionResponse?,
    private val viewModel: PaymentViewModel,
) {
    suspend fun run() {
        // A null resolution ends the run without calling the repository or publishing anything.
        if (resolution == null) {
            Log.d("startTab", "resolution = null")
            return
        }
        Log.d("startTab", "concreteResolution -> ${viewModel.resolution}")
        var bytes: ByteArray? = null
        var apiResult: PayCheckResponse? = null
        withContext(Dispatchers.IO) {
            apiResult = viewModel.repository.payCheck(viewModel.application, resolution.id)
            bytes = apiResult?.byteArray
        }
        Log.d("startTab", "paymentRepo.payCheck() result->${apiResult}")
        if (apiResult == null) {
            viewModel.errorLiveData.setValue(SingleUseValue(Pair(-1, listOf(CoroutineLauncher.defaultError()))))
        } else {
            val check = apiResult
            // A non-zero resultCode is reported with its own code, so resultCode 5 gives Pair(5,
            // listOf(errorText)), and no receipt is stored.
            if (check != null && check.resultCode != 0) {
                viewModel.errorLiveData.setValue(SingleUseValue(Pair(check.resultCode, listOf(check.errorText!!))))
                return
            }
            Log.d("startTab", "storeReceipt(cacheMediaResponse)")

        // Resets the saver's retry counter, then caches the parsed receipt under TempReceipt
        // before publishing it.
        MediaFileSaver.retryCount = 0
        val mediaResponse = bytes.toMediaResponse()
        MediaFileSaver.sessionData["TempReceipt"] = mediaResponse
        viewModel.mediaLiveData.setValue(SingleUseValue(mediaResponse))
        }
    }
}
