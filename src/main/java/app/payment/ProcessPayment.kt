/*
 * Sends card details to the repository's pre-payment call on the IO dispatcher and publishes the
 * result back on the caller's thread, which must be the main thread for setValue.
 */
package app.payment

import app.parser.MediaFileSaver
import app.ui.CardUi
import app.ui.ClientUi
import app.ui.SingleUseValue
import data.http.PaymentRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProcessPaymentImpl(
    private val request: CardUi,
    private val viewModel: PaymentViewModel,
    private val callback: ClientUi,
) {
    suspend fun run() {
        var requestHolder: CardUi = request
        val result = withContext(Dispatchers.IO) {
            viewModel.repository.preWebPayment(requestHolder, callback)
        }
        // When handlePaymentResponse returns false, a 1001 result redirecting to the base URL is
        // saved and sent to secondPaymentResultLiveData. Code 1000 goes to paymentResultLiveData,
        // and other codes publish nothing.
        if (!viewModel.handlePaymentResponse(viewModel.application, result)) {
            if (result.code == 1001 && result.redirectUrl?.contains(PaymentRepositoryImpl.baseUrlWithoutScheme) == true) {
                MediaFileSaver.saveTempPayment(
                    paymentResponse = result,
                )
                viewModel.secondPaymentResultLiveData.setValue(SingleUseValue(result))
            } else if (result.code == 1000) {
                viewModel.paymentResultLiveData.setValue(SingleUseValue(result))
            }
        }
    }
}
