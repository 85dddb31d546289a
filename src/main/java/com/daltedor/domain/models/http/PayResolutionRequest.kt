/*
 * Request body for paying one resolution, identified by its series and number; Gson maps each
 * property to the JSON key in its annotation, and deviceOs defaults to a fixed constant.
 */
package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName

data class PayResolutionRequest(
    @SerializedName("deviceOs") val deviceOs: Int = OS_VALUE,
    @SerializedName("resolutionSeries") val resolutionSeries: String,
    @SerializedName("resolutionNum") val resolutionNum: String
) {
    override fun toString(): String = "PayResolutionRequest(deviceOs=$deviceOs, resolutionSeries=$resolutionSeries, resolutionNum=$resolutionNum)"

    private companion object {
        private const val OS_VALUE = 3
    }
}
