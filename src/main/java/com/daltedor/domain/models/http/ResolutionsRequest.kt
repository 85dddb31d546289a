/*
 * Request body for looking up resolutions by vehicle plate, document or both; iconUrl is declared
 * outside the constructor, so equals, hashCode and the custom toString all ignore it.
 */
package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName

data class ResolutionsRequest(@SerializedName("vehiclePlate") val vehiclePlate: String?,
                              @SerializedName("document") val document: String?,
                              @SerializedName("savePersistent") val savePersistent: Boolean = true) {

    var iconUrl: String = ""

    override fun toString(): String {
        return "ResolutionsRequest(vehiclePlate=$vehiclePlate, document=$document, savePersistent=$savePersistent)"
    }

}
