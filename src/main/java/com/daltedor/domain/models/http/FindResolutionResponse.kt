/*
 * Holds the outcome of a resolution lookup and writes it to and reads it from an Android Parcel by
 * hand. writeToParcel and CREATOR must keep the same order: result code, error text, a presence
 * flag, then the nested resolution. The flag lets a null resolution be stored and read back as
 * null.
 */
package com.daltedor.domain.models.http

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.parcelize.parcelableCreator
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

data class FindResolutionResponse(
    @SerializedName("resultCode") override val resultCode: Int = 0,
    @SerializedName("errorText") override val errorText: String?,
    @SerializedName("resolution") val resolution: ResolutionResponse? = null
) : Response, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(resultCode)
        parcel.writeString(errorText)
        // With a null resolution only three values are written: the code, the text and a 0 flag.
        if (resolution == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            resolution.writeToParcel(parcel, i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FindResolutionResponse> = object :
            Parcelable.Creator<FindResolutionResponse> {
            override fun createFromParcel(parcel: Parcel): FindResolutionResponse {
                // Reads in the order writeToParcel wrote; a flag of 0 gives null without reading
                // further.
                return FindResolutionResponse(
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<ResolutionResponse>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<FindResolutionResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
