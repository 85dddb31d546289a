package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName as JsonName

/**
 * devices defaults to an empty list, so it is never null.
 */
data class DevicesResponse(
    @JsonName("resultCode")
    override val resultCode: Int = 0,
    @JsonName("errorText")
    override val errorText: String?,
    @JsonName("devices")
    val devices: List<DeviceResponse> = arrayListOf()
) : Response
