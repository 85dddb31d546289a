/*
 * Carries a result code, error text and an optional payResult holder, and exposes the holder's png
 * text decoded from Base64 as bytes. Parcelling writes a presence flag before the nested holder,
 * and CREATOR reads the values back in the same order.
 */
package com.daltedor.domain.models.http

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.google.gson.annotations.SerializedName

data class PayCheckResponse(
    @SerializedName("resultCode") override val resultCode: Int = -1,
    @SerializedName("errorText") override val errorText: String?,
    @SerializedName("payResult") val payResult: PayCheckImageResponse?
) : Response, Parcelable {
    val byteArray: ByteArray?
        get() {
            payResult?.png?.let {
                return Base64.decode(it, Base64.DEFAULT)
            }

            return null
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(resultCode)
        parcel.writeString(errorText)
        // A 0 flag means no holder follows; a 1 flag means its png string comes next.
        if (payResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payResult.writeToParcel(parcel, i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayCheckResponse> = object :
            Parcelable.Creator<PayCheckResponse> {
            override fun createFromParcel(parcel: Parcel): PayCheckResponse {
                return PayCheckResponse(
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else PayCheckImageResponse.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<PayCheckResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
