package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName as b_2

/**
 * deviceOs defaults to the private constant, so callers normally pass only the two resolution
 * fields.
 */
data class PayResolutionRequest(
    @b_2("deviceOs") val deviceOs: Int = OS_VALUE,
    @b_2("resolutionSeries") val resolutionSeries: String,
    @b_2("resolutionNum") val resolutionNum: String
) {
    override fun toString(): String = "PayResolutionRequest(deviceOs=$deviceOs, resolutionSeries=$resolutionSeries, resolutionNum=$resolutionNum)"

    private companion object {
        private const val OS_VALUE = 3
    }
}
