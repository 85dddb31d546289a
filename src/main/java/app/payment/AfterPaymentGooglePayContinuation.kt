/*
 * Sends a Google Pay payment on the IO dispatcher, then lets handlePaymentResponse handle it
 * first. Only when that returns false is code 1001 with a redirect containing the repository's
 * base URL saved and posted to secondPaymentResultLiveData, or code 1000 posted to
 * paymentResultLiveData.
 */
package app.payment

import android.app.Application
import data.http.PaymentRepositoryImpl
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.ClientUi
import app.ui.SingleUseValue
import app.parser.MediaFileSaver

suspend fun PaymentViewModel.afterPaymentGooglePay(request: JsonObject, paymentData: ClientUi) {
    withContext(Dispatchers.IO) { afterPaymentGooglePayResult(request, paymentData) }.let {
        if (handlePaymentResponse(application, it).not()) {
            if (it.code == 1001 && it.redirectUrl?.contains(PaymentRepositoryImpl.baseUrlWithoutScheme) == true) {
                MediaFileSaver.saveTempPayment(it)

                // setValue needs the main thread, and withContext resumes on the caller's
                // dispatcher, so callers must run on main.
                this.secondPaymentResultLiveData.setValue(SingleUseValue(it))
            } else if (it.code == 1000) {
                this.paymentResultLiveData.setValue(SingleUseValue(it))
            }
        }
    }
}
