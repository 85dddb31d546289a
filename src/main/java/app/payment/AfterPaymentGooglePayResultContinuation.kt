/*
 * Passes the Google Pay request and client data to the repository's GPayPayment and returns its
 * response.
 */
package app.payment

import com.daltedor.domain.models.payment.ProcessPaymentResponse
import com.google.gson.JsonObject
import app.ui.ClientUi

suspend fun PaymentViewModel.afterPaymentGooglePayResult(request: JsonObject, paymentData: ClientUi): ProcessPaymentResponse = this.repository.GPayPayment(request, paymentData)
