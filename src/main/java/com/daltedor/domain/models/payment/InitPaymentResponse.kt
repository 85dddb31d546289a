/*
 * Gson reads the reply to starting a payment into this class, putting the JSON key "url" into
 * urlToContinue; error is its only nullable field.
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

data class InitPaymentResponse(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("error")
    val error: List<String>?,
    @SerializedName("cid")
    val cid: String = "",
    @SerializedName("url")
    val urlToContinue: String = "",

)
