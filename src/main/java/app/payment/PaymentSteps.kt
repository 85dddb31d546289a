/*
 * Exposes the payment steps as suspend extensions of PaymentViewModel, each building a one-shot
 * step object with its inputs and running it. startPayment wraps the series and number in
 * MutableHolder, which the step reads when it runs.
 */
package app.payment

import androidx.lifecycle.MutableLiveData
import app.ui.CardUi
import app.ui.ClientUi
import app.ui.SingleUseValue
import app.utils.MutableHolder
import com.daltedor.domain.models.http.ResolutionResponse
import com.daltedor.domain.models.payment.ProcessPaymentResponse

/** The payment steps of [PaymentViewModel]; each runs on the main thread. */
suspend fun PaymentViewModel.startPayment(
    liveData: MutableLiveData<SingleUseValue<ProcessPaymentResponse>>,
    series: String,
    num: String,
    client: ClientUi,
) = StartPaymentImpl(this, liveData, MutableHolder(series), MutableHolder(num), client).run()

suspend fun PaymentViewModel.processPayment(card: CardUi, client: ClientUi) = ProcessPaymentImpl(card, this, client).run()

suspend fun PaymentViewModel.getCheck(resolution: ResolutionResponse?) = GetCheckImpl(resolution, this).run()
