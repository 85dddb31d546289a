/*
 * Starts a payment with the id and token held in the two holders and publishes the response to the
 * LiveData passed in.
 */
package app.payment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ui.ClientUi
import app.ui.SingleUseValue
import app.utils.MutableHolder
import com.daltedor.domain.models.payment.ProcessPaymentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartPaymentImpl(
    private val viewModel: PaymentViewModel,
    private val liveData: MutableLiveData<SingleUseValue<ProcessPaymentResponse>>,
    private val paymentIdHolder: MutableHolder<String>,
    private val tokenHolder: MutableHolder<String>,
    private val callback: ClientUi,
) {
    suspend fun run() {
        // The holders are read inside the IO block, so their values at that moment are the ones
        // sent.
        val result = withContext(Dispatchers.IO) {
            viewModel.repository.startPayment(
                viewModel.application,
                paymentIdHolder.value,
                tokenHolder.value,
                callback,
            )
        }
        // The response reaches liveData only when handlePaymentResponse returns false, and this
        // line must run on the main thread.
        if (!viewModel.handlePaymentResponse(viewModel.application, result)) {
            liveData.setValue(SingleUseValue(result))
        }
    }
}
