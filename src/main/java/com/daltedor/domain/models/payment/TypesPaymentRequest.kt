/*
 * Pairs card data with a cid for Gson serialisation, and type defaults to "types".
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

data class TypesPaymentRequest(
    @SerializedName("cid") val cid: String,
    @SerializedName("data") val data: CardDataPaymentRequest,
    @SerializedName("type") val type: String  = "types",
)
