/*
 * Request body pairing the gpay payload with a client; type_id defaults to the string "10",
 * whereas CardDataPaymentRequest uses the integer 1.
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

data class GPayDataPaymentRequest(
    @SerializedName("type_id") val type_id: String = "10",
    @SerializedName("gpay") val gpay: GPayDataPayment,
    @SerializedName("client") val client: PaymentClientPlategka
)
