package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName as b_2

/**
 * The type defaults to "pay", so callers supply only cid and data.
 */
data class GPayPaymentRequest (
    @b_2("cid")
    val cid:String,
    @b_2("type")
    val type:String = "pay",
    @b_2("data")
    val data: GPayDataPaymentRequest
)
