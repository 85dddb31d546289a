/*
 * Holds the result of a resolutions lookup: the vehicle brand, an optional resolution list, an
 * optional subscription, and the result code and error text required by Response. Gson fills it
 * from JSON, and hand-written Parcelable code lets it travel through a Parcel. writeToParcel and
 * CREATOR must write and read the fields in exactly the same order, with a 0/1 flag before each
 * nullable list or object.
 */
package com.daltedor.domain.models.http

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.parcelableCreator
import kotlinx.parcelize.parcelableCreator
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

data class ResolutionsResponse(@SerializedName("vehicleBrand") val vehicleBrand: String?,
                               @SerializedName("resolutions") val resolutions: MutableList<ResolutionResponse>?,
                               @SerializedName("subscription") val subscriptionResponse: SubscriptionResponse?,
                               @SerializedName("resultCode") override val resultCode: Int = 0,
                               @SerializedName("errorText") override val errorText: String = ""): Response, Parcelable {

    /**
     * Returns the index of the first element equal (by equals) to the argument, or -1 when
     * resolutions is null or nothing matches; for a list [a, b], passing b gives 1.
     */
    fun getItemPosition(resoluion: ResolutionResponse): Int {
        resolutions?.forEachIndexed { i: Int, d: ResolutionResponse ->
            if (d == resoluion) {
                return i
            }
        }
        return -1
    }

    override fun toString(): String {
        return "ResolutionsResponse(vehicleBrand=$vehicleBrand, resolutions=$resolutions, subscriptionResponse=$subscriptionResponse, resultCode=$resultCode, errorText=$errorText)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(vehicleBrand)
        // A 0 flag marks a null list; otherwise 1 is followed by the size and then each element,
        // so an empty list (written as 1, 0) stays distinct from null.
        if (resolutions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(resolutions.size)
            resolutions.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (subscriptionResponse == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            subscriptionResponse.writeToParcel(out, flags)
        }
        out.writeInt(resultCode)
        out.writeString(errorText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResolutionsResponse> {
            override fun createFromParcel(parcel: Parcel): ResolutionsResponse {
                return ResolutionsResponse(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        val s = parcel.readInt()
                        mutableListOf<ResolutionResponse>().apply {
                            for (i in 0 until s) {
                                add(parcelableCreator<ResolutionResponse>().createFromParcel(parcel))
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null else SubscriptionResponse.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ResolutionsResponse>(size)
        }
    }

}
