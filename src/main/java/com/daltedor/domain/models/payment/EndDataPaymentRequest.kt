/*
 * Gson body holding only a code string, nested as the data field of EndPaymentRequest.
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

data class EndDataPaymentRequest(
    @SerializedName("code") val code: String
)
