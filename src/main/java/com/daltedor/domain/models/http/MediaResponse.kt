/*
 * Describes a media item by type and URL and passes those two values through a Parcel.
 */
package com.daltedor.domain.models.http

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MediaResponse(
    @SerializedName("type")
    val type: Int,
    @SerializedName("url")
    val url: String
) : Parcelable {

    /**
     * Declared in the class body, so this and byteArray are left out of the generated equals,
     * hashCode and copy and are not parcelled; after a round trip they hold their defaults again.
     */
    var trName: String? = ""
    var byteArray: ByteArray = byteArrayOf()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaResponse> = object :
            Parcelable.Creator<MediaResponse> {
            override fun createFromParcel(parcel: Parcel): MediaResponse {
                return MediaResponse(parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MediaResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
