/*
 * One subscription record received as JSON, which can be turned into a TransportUi for display and
 * passed between components as a Parcelable. Nullable text fields are replaced with placeholder
 * strings when the UI model is built, and nullable Booleans are parceled as a presence flag
 * followed by the value.
 */
package com.daltedor.domain.models.http

import android.os.Parcel
import android.os.Parcelable

import app.ui.TransportUi

import com.google.gson.annotations.SerializedName

data class SubscriptionResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("vehiclePlate") val vehiclePlate: String? = "",
    @SerializedName("document") val document: String?,
    @SerializedName("vehicleBrand") val vehicleBrand: String? = "_",
    @SerializedName("isSuccess") val isSuccess: Boolean?,
    @SerializedName("isPersistent") val isPersistent: Boolean?
): Parcelable {

    /**
     * Recomputed on every read from the dependency graph's baseUrl, the vehicle-brand image path
     * and the brand name, with "_" used when the brand is null.
     */
    val iconUrl: String get() {
        return repository.AppDependencies.GraphHolder.graph.baseUrl + "i/root/img/vehicle-brand/" + (vehicleBrand ?: "_") + ".png"
    }


    fun getTransportUi(): TransportUi {
        // A null plate or brand becomes "_" and a null document becomes a single space, so
        // TransportUi always receives non-null strings.
        return TransportUi(id, isPersistent, isSuccess, vehiclePlate ?: "_", vehicleBrand ?: "_", document ?: " ", iconUrl, null, null, true)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "SubscriptionResponse(id=$id, vehiclePlate=$vehiclePlate, document=$document, vehicleBrand=$vehicleBrand, isSuccess=$isSuccess, isPersistent=$isPersistent)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(vehiclePlate)
        out.writeString(document)
        out.writeString(vehicleBrand)
        // Each nullable Boolean takes up to two ints: 0 for null, or 1 followed by 1 for true or 0
        // for false; for example, false is written as 1, 0.
        if (isSuccess == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSuccess) 1 else 0)
        }
        if (isPersistent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isPersistent) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionResponse> {
            override fun createFromParcel(parcel: Parcel): SubscriptionResponse {
                // Arguments are read in the exact order writeToParcel writes them.
                return SubscriptionResponse(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<SubscriptionResponse>(size)
        }

    }

}
