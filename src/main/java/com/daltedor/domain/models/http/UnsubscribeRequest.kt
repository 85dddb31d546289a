/*
 * Gson request body with an id, vehicle plate and document; all three fields are non-null and have
 * no defaults.
 */
package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName

data class UnsubscribeRequest(
    @SerializedName("id") val id: Int,
    @SerializedName("vehiclePlate") val vehiclePlate: String,
    @SerializedName("document") val document: String
)
