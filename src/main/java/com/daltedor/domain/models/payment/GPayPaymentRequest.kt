/*
 * Gson turns this into a request body with a cid, a type that defaults to "pay", and a nested
 * GPayDataPaymentRequest under "data".
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

data class GPayPaymentRequest (
    @SerializedName("cid")
    val cid:String,
    @SerializedName("type")
    val type:String = "pay",
    @SerializedName("data")
    val data: GPayDataPaymentRequest
)
