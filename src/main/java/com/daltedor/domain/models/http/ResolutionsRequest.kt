package com.daltedor.domain.models.http

import com.google.gson.annotations.SerializedName as b_2

data class ResolutionsRequest(@b_2("vehiclePlate") val vehiclePlate: String?,
                              @b_2("document") val document: String?,
                              @b_2("savePersistent") val savePersistent: Boolean = true) {

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString.
     */
    var iconUrl: String = ""

    override fun toString(): String {
        return "ResolutionsRequest(vehiclePlate=$vehiclePlate, document=$document, savePersistent=$savePersistent)"
    }

}
