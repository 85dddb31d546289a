/*
 * Nested gpay payload; each field is nullable but defaults to "" rather than null, so by default
 * Gson writes every key unless null is passed explicitly.
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

data class GPayDataPayment(
    @SerializedName("gid") val gid: String? = "",
    @SerializedName("paymentToken") val paymentToken: String? = "",
    @SerializedName("mps") val mps: String? = "",
    @SerializedName("cardTitle") val cardTitle: String? = ""
)
