/*
 * Posts the code returned by a 3-DS web page to the payment repository and routes the outcome to
 * the view model. Only the network call runs on the IO dispatcher, and then control returns to the
 * caller's thread. launch starts process on the main dispatcher, which LiveData.setValue requires.
 */
@file:JvmName("AfterWebProcessing")

package app.payment

import android.app.Application
import android.util.Log
import app.parser.MediaFileSaver
import app.ui.SingleUseValue
import data.http.PaymentRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AfterWebProcessingImpl(
    private val code: String,
    private val viewModel: PaymentViewModel,
) {
    suspend fun process() {
        Log.d("startTab", "paymentRepo.postWebPayment() code->${code}")
        val result = withContext(Dispatchers.IO) {
            viewModel.repository.postWebPayment(paResValue = code)
        }
        Log.d("startTab", "paymentRepo.postWebPayment() result->${result}")
        if (!viewModel.handlePaymentResponse(
                viewModel.application,
                result,
            )
        ) {
            // This is reached only when handlePaymentResponse returns false. A 1001 result whose
            // redirectUrl contains the repository's base URL is saved and published, and any other
            // result is dropped.
            if (result.code == 1001 && result.redirectUrl?.contains(PaymentRepositoryImpl.baseUrlWithoutScheme) == true) {
                MediaFileSaver.saveTempPayment(
                    paymentResponse = result,
                )
                viewModel.secondPaymentResultLiveData.setValue(SingleUseValue(result))
            }
        }
    }
}

/** Sends the 3-DS page's result code on the main thread, for the Java web client. */
fun launch(code: String, viewModel: PaymentViewModel) {
    GlobalScope.launch(Dispatchers.Main) { AfterWebProcessingImpl(code, viewModel).process() }
}
