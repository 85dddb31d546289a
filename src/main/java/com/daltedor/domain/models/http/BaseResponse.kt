/*
 * Holds the result code and error text of a reply with no payload, and renders itself as JSON
 * through the interface default.
 */
package com.daltedor.domain.models.http

import app.parser.JsonSerializable
import com.google.gson.annotations.SerializedName

data class BaseResponse(
    @SerializedName("resultCode") override val resultCode: Int = 0,
    @SerializedName("errorText") override val errorText: String?,
) : Response, JsonSerializable {
    override fun toJson(): String {
        return super.toJson()
    }
}
