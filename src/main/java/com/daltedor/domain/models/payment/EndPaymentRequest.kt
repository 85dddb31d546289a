/*
 * Envelope that sends a code under data with a cid; type defaults to "result", not the "pay" of
 * CardPaymentRequest.
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

data class EndPaymentRequest(
    @SerializedName("cid") val cid: String,
    @SerializedName("type") val type: String = "result",
    @SerializedName("data") val data: EndDataPaymentRequest
)
