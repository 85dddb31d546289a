package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName as JsonName

/**
 * One entry of DevicesResponse.devices; every field is required and non-null.
 */
data class DeviceResponse(
    @JsonName("name")
    val name: String,
    @JsonName("address")
    val address: String,
    @JsonName("latitude")
    val latitude: Double,
    @JsonName("longitude")
    val longitude: Double
)
