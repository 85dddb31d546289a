/*
 * Holds screen size, colour depth and pixel ratio, which Gson serialises under the same names;
 * @Keep preserves the class during code shrinking.
 */
package com.daltedor.domain.models.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Screen(
    @SerializedName("height") val height: Int,
    @SerializedName("width") val width: Int,
    @SerializedName("colorDepth") val colorDepth: Int,
    @SerializedName("dpr") val dpr: Float,
    @SerializedName("availHeight") val availHeight: Int,
    @SerializedName("availWidth") val availWidth: Int
)
