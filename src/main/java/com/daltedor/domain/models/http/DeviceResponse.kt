/*
 * Describes one device by name, address and coordinates, with each property mapped to its JSON key
 * for Gson.
 */
package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName

data class DeviceResponse(
    @SerializedName("name")
    val name: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
)
