/*
 * Identifies a resolution by id, series and number. It renders itself as JSON through the
 * interface default, and passes those three values through a Parcel.
 */
package com.daltedor.domain.models.http

import android.os.Parcel
import android.os.Parcelable
import app.parser.JsonSerializable
import com.google.gson.annotations.SerializedName

data class NotificationResolution(
    @SerializedName("id") val id: Int,
    @SerializedName("series") val resolutionSeries: String = "",
    @SerializedName("num") val resolutionNum: String = "",
) : JsonSerializable, Parcelable {

    override fun toJson(): String {
        return super.toJson()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out as id, series, then number, and createFromParcel must read them back in that
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(resolutionSeries)
        parcel.writeString(resolutionNum)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationResolution> = object :
            Parcelable.Creator<NotificationResolution> {
            // The non-null assertions rely on writeToParcel having written the two strings, which
            // are declared non-null.
            override fun createFromParcel(parcel: Parcel): NotificationResolution {
                return NotificationResolution(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NotificationResolution?> {
                return arrayOfNulls(size)
            }
        }
    }
}
