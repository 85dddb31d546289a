package com.daltedor.domain.models.payment

import com.daltedor.domain.models.http.Response
import com.google.gson.annotations.SerializedName as b_2

/**
 * Only errorText must be given, and it may be null; resultCode defaults to 0 and urlToContinue to
 * empty.
 */
data class PayResolutionResponse(
    @b_2("resultCode")
    override val resultCode: Int = 0,
    @b_2("errorText")
    override val errorText: String?,
    @b_2("url")
    val urlToContinue: String = "",

    ) : Response
