/*
 * Wraps the returned list of subscriptions together with a result code and error text, and reports
 * whether any subscription succeeded. The list is parceled as a count followed by each
 * SubscriptionResponse in turn.
 */
package com.daltedor.domain.models.http

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SubscriptionsResponse(
    @SerializedName("resultCode") override val resultCode: Int = 0,
    @SerializedName("errorText") override val errorText: String?,
    @SerializedName("subscriptions") val subscriptions: MutableList<SubscriptionResponse> = mutableListOf()) : Response, Parcelable {

    /**
     * Returns true as soon as one subscription has isSuccess == true; a null isSuccess counts as
     * false, and an empty list returns false.
     */
    fun deviceSubscribed(): Boolean {
        subscriptions.forEach {
            if (it.isSuccess == true) {
                return true
            }
        }
        return false
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "SubscriptionsResponse(resultCode=$resultCode, errorText=$errorText, subscriptions=$subscriptions)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(resultCode)
        out.writeString(errorText)
        // The count is written before the elements so the reader knows how many
        // SubscriptionResponse records follow; no null flag is needed because the list is
        // non-null.
        out.writeInt(subscriptions.size)
        subscriptions.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionsResponse> {
            override fun createFromParcel(parcel: Parcel): SubscriptionsResponse {
                return SubscriptionsResponse(
                    parcel.readInt(),
                    parcel.readString(),
                    mutableListOf<SubscriptionResponse>().apply {
                        // The range is evaluated once, so the count is read before any element,
                        // matching the write order.
                        for (i in 0 until parcel.readInt()) {
                            add(SubscriptionResponse.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<SubscriptionsResponse>(size)
        }

    }

}
