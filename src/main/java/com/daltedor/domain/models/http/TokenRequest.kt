/*
 * Gson request body carrying a new device token under the key newDeviceToken.
 */
package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName

data class TokenRequest(
    @SerializedName("newDeviceToken") val newDeviceToken: String
)
