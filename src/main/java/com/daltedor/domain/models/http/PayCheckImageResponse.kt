/*
 * Holds a nullable string from the png key, which PayCheckResponse decodes from Base64 into bytes,
 * and passes it through a Parcel.
 */
package com.daltedor.domain.models.http

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PayCheckImageResponse(@SerializedName("png") val png: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null png is written and read back as null, so no presence flag is needed here.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(png)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayCheckImageResponse> = object :
            Parcelable.Creator<PayCheckImageResponse> {
            override fun createFromParcel(parcel: Parcel): PayCheckImageResponse {
                return PayCheckImageResponse(parcel.readString())
            }

            override fun newArray(size: Int): Array<PayCheckImageResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
