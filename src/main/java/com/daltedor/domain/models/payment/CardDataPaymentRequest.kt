/*
 * Card data for a payment request, mapped by Gson onto snake_case and short JSON keys and nested
 * as the data field of CardPaymentRequest.
 */
package com.daltedor.domain.models.payment

import com.google.gson.annotations.SerializedName

/**
 * Only cvvMapUsed (0), typeId (1), email and receiveCheque have defaults; by default Gson omits
 * null fields, so email and receiveCheque are left out unless they are set.
 */
data class CardDataPaymentRequest(
    @SerializedName("cvv_map_used") val cvvMapUsed: Int = 0,
    @SerializedName("type_id") val typeId: Int = 1,
    @SerializedName("expire_month") val expireMonth: String,
    @SerializedName("cnum") val cnum: String,
    @SerializedName("expire_year") val expireYear: String,
    @SerializedName("cvv2") val cvv2: String,
    @SerializedName("email") val email: String? = null,
    @SerializedName("receiveCheque") val receiveCheque: Int? = null,
    @SerializedName("client") val client: PaymentClientPlategka
)
