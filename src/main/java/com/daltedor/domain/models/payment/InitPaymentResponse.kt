package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field except error has a default; error may be null.
 */
data class InitPaymentResponse(
    @b_2("code")
    val code: Int = 0,
    @b_2("error")
    val error: List<String>?,
    @b_2("cid")
    val cid: String = "",
    @b_2("url")
    val urlToContinue: String = "",

)
