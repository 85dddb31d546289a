/*
 * Holds a rating-prompt record (status string, formatted date, app version and rate) that travels
 * as JSON under its SerializedName keys and as a Parcel. getStatus maps the raw status string onto
 * the Status enum. olderMouth and olderWeek parse the date with DateUtils.startFormat and check
 * whether a month or a week has passed since then. writeToParcel and createFromParcel must keep
 * the same field order.
 */
package com.daltedor.domain.models.pref

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import app.parser.DateUtils
import app.parser.JsonSerializable
import java.util.Calendar
import java.util.Date

data class RateMeProcess(
    @SerializedName("status") val status: String,
    @SerializedName("date") val date: String = "",
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("rate") val rate: Int = 1,
) : Parcelable, JsonSerializable {

    enum class Status(val status: String) {
        NOT_STARTED("not_started"),
        STARTED("started"),
        REPEATABLE("repeatable"),
        VOTED("voted");

        companion object {

            /**
             * Any unrecognized value maps to NOT_STARTED instead of throwing as valueOf would.
             */
            fun fromValue(value: String) = when (value) {
                REPEATABLE.status -> REPEATABLE
                STARTED.status -> STARTED
                VOTED.status -> VOTED
                else -> NOT_STARTED
            }
        }
    }

    fun getStatus(): Status = Status.fromValue(status)

    /**
     * True only when the date parses and that date plus one calendar month is strictly before now:
     * a date 40 days ago gives true, one 20 days ago gives false; an empty or unparsable date
     * gives false.
     */
    fun olderMouth(): Boolean {
        if(TextUtils.isEmpty(date)) return false
        val date = DateUtils.startFormat.parse(date) ?: return false
        val calendar = Calendar.getInstance().apply {
            time = date
            add(Calendar.MONTH, 1)
        }
        val now = Date()
        return (calendar.timeInMillis - now.time) < 0
    }

    /**
     * Same check with one week: a date 8 days ago gives true, 6 days ago false.
     */
    fun olderWeek(): Boolean {
        if(TextUtils.isEmpty(date)) return false
        val date = DateUtils.startFormat.parse(date) ?: return false
        val calendar = Calendar.getInstance().apply {
            time = date
            add(Calendar.WEEK_OF_YEAR, 1)
        }
        val now = Date()
        return (calendar.timeInMillis - now.time) < 0
    }

    /**
     * Fields are written in the order createFromParcel reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(date)
        parcel.writeString(appVersion)
        parcel.writeInt(rate)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RateMeProcess> {
        /**
         * Each readString() is asserted non-null; this matches writeToParcel, which writes only
         * non-null strings.
         */
        override fun createFromParcel(parcel: Parcel): RateMeProcess = RateMeProcess(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
        )
        override fun newArray(size: Int): Array<RateMeProcess?> = arrayOfNulls(size)
    }

    override fun toJson(): String = super.toJson()
}
