/*
 * Gson reads a payment result into this class, which fills Response through resultCode and a
 * nullable errorText and puts the JSON key "url" into urlToContinue.
 */
package com.daltedor.domain.models.payment

import com.daltedor.domain.models.http.Response
import com.google.gson.annotations.SerializedName

data class PayResolutionResponse(
    @SerializedName("resultCode")
    override val resultCode: Int = 0,
    @SerializedName("errorText")
    override val errorText: String?,
    @SerializedName("url")
    val urlToContinue: String = "",

    ) : Response
