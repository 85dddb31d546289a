/*
 * Carries a result code, error text and a list of devices; the constructor defaults the list to an
 * empty one.
 */
package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName

data class DevicesResponse(
    @SerializedName("resultCode")
    override val resultCode: Int = 0,
    @SerializedName("errorText")
    override val errorText: String?,
    @SerializedName("devices")
    val devices: List<DeviceResponse> = arrayListOf()
) : Response
