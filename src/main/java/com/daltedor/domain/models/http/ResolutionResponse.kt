/*
 * Holds one resolution record that Gson reads from JSON through the SerializedName keys, and it is
 * Parcelable so it can be passed between Android components. Its methods turn the raw fields into
 * display strings and colors. Money fields are integers in minor units, and getAdapteeSum turns
 * them into decimal text. Status text and color depend on isPaid first and payState second, and
 * the day wording depends on payStateDaysLeft. Callers must pass Resources or a Context so
 * localized strings and colors can be looked up.
 */
package com.daltedor.domain.models.http

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Parcelable
import androidx.core.content.ContextCompat
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName
import ua.mvs.vfx.R
import app.parser.DateUtils.reformatDate

/**
 * Of the fields the formatters read, payAmount and payStateDaysLeft are nullable; the methods
 * below treat a null payAmount as zero and a null days count as the many-days form.
 */
@Parcelize
data class ResolutionResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("amount") val amount: Int,
    @SerializedName("isPaid") val isPaid: Boolean,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude")val longitude: Double,
    @SerializedName("media") val media: List<MediaResponse>?,
    @SerializedName("num") val num: String,
    @SerializedName("payAmount") val payAmount: Int?,
    @SerializedName("points") val points: Int,
    @SerializedName("resolutionDate") val resolutionDate: String,
    @SerializedName("series") val series: String,
    @SerializedName("type") val type: Int,
    @SerializedName("url") val url: String?,
    @SerializedName("urlAccessCode") val urlAccessCode: String,
    @SerializedName("vehicleBrand") val vehicleBrand: String,
    @SerializedName("vehicleModel") val vehicleModel: String,
    @SerializedName("vehiclePlate") val vehiclePlate: String,
    @SerializedName("violationDate") val violationDate: String,
    @SerializedName("violationText") val violationText: String,
    @SerializedName("dateDiscount") val dateDiscount: String?,
    @SerializedName("dateDouble") val dateDouble: String?,
    @SerializedName("dateDelivered") val dateDelivered: String?,
    @SerializedName("payState")val payState: Int,
    @SerializedName("payStateDaysLeft") val payStateDaysLeft: Int?,
    @SerializedName("isPaidHere") val isPaidHere: Boolean = false
): Parcelable {
    fun getDateTimeViewText(): String {
        // Shows the violation date with a two-digit year and 24-hour time, which is finer than the
        // date-only resolution text below.
        return reformatDate(violationDate, "dd.MM.yy - HH:mm")
    }

    fun getResolutionViewText(res: Resources): String {
        // Joins series, number, the localized "from" word and the resolution date without time,
        // separated by single spaces.
        return "$series $num ${res.getString(R.string.from_append)} ${reformatDate(resolutionDate, "dd.MM.yy")}"
    }

    // Turns an amount in minor units into "major.minor" text, e.g. "5" -> "0.05"
    private fun getAdapteeSum(string: String): String {
        // Worked cases: "7" is padded to "0.07", "45" becomes "0.45", and "1234" is split before
        // its last two digits into "12.34".
        return if (string.length <= 2) {
            "0.${(if (string.length == 1) "0" else "") + string}"
        } else {
            "${string.substring(0, string.length - 2)}.${string.substring(string.length - 2)}"
        }
    }

    fun getAmountDataToView(): String {
        return getAdapteeSum(amount.toString())
    }

    fun getDueDataToView(): String {
        // A null payAmount becomes "0", which is shown as "0.00".
        return getAdapteeSum(payAmount?.toString() ?: "0")
    }

    fun getDiscountDataToView(): String {
        // The discount is amount minus payAmount, with null counted as zero; for example, 10000
        // and 7500 give "25.00".
        return getAdapteeSum((amount - (payAmount ?: 0)).toString())
    }

    fun getDayAppend(res: Resources): String {
        // Picks the plural form of the day word by exact count: 1 takes the singular, 2 to 4 take
        // the few form, and 0, null and every other value take the many form, so 22 also gets the
        // many form.
        return when (payStateDaysLeft) {
            0, null -> res.getString(R.string.many_days_text)
            1 -> res.getString(R.string.day_text)
            2, 3, 4 -> res.getString(R.string.several_days_text)
            else -> res.getString(R.string.many_days_text)
        }
    }

    fun getPaidStatusViewText(res: Resources): String {
        return if (isPaid) {
            res.getString(R.string.paid_status_text)
        } else {
            getPaidStatusByStateViewText(res)
        }
    }

    /**
     * Paid records always use the accent color; unpaid states 1, 5 and any unlisted state also
     * fall back to accent.
     */
    fun getPaidStatusViewTextColor(context: Context): ColorStateList {
        return if (isPaid) {
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            when (payState) {
                2, 3, 4 -> {
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.orange))
                }
                9 -> {
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lighterRed))
                }
                10 -> {
                    ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.black))
                }
                else -> {
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
                }
            }
        }
    }

    fun getPaidSubStatusViewText(res: Resources): String? {
        // The sub-status appears only for paid records whose payState is not 1, because state 1
        // would repeat the main paid text.
        return if (isPaid && payState != 1) {
            getPaidStatusByStateViewText(res)
        } else {
            null
        }
    }

    /**
     * States 1 and any unlisted value both give the paid text, so an unknown state reads as paid.
     */
    fun getPaidStatusByStateViewText(res: Resources): String {
        return when (payState) {
            1 -> {
                res.getString(R.string.paid_status_text)
            }
            // State 2 prints the days count followed by the word from getDayAppend; for example, 3
            // days uses the several-days string.
            2 -> {
                "${res.getString(R.string.after_append)} $payStateDaysLeft ${getDayAppend(res)}"
            }
            3 -> {
                res.getString(R.string.transfer_to_ses)
            }
            4 -> {
                res.getString(R.string.resolution_suspended_text)
            }
            5 -> {
                res.getString(R.string.resolution_cancelled_text)
            }
            9 -> {
                res.getString(R.string.transferring_to_ses)
            }
            10 -> {
                res.getString(R.string.transferred_to_ses)
            }
            else -> {
                res.getString(R.string.paid_status_text)
            }
        }
    }

    fun getTypeViewText(res: Resources): String {
        // Type 1 and any value not listed here show the overspeed text.
        return when (type) {
            2 -> res.getString(R.string.overtraffic_resolution)
            3 -> res.getString(R.string.rail_crossing_resolution)
            4 -> res.getString(R.string.stop_and_parking_resolution)
            5 -> res.getString(R.string.stop_on_busline_resolution)
            6 -> res.getString(R.string.oncoming_traffic_line_resolution)
            7 -> res.getString(R.string.sidewalks_or_walking_paths_resolution)
            else -> res.getString(R.string.overspeed_resolution)
        }
    }
}
