/*
 * Payment envelope that wraps the card data with a cid; type defaults to "pay".
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

data class CardPaymentRequest(
    @SerializedName("cid") val cid: String,
    @SerializedName("type") val type: String = "pay",
    @SerializedName("data") val data: CardDataPaymentRequest
)
