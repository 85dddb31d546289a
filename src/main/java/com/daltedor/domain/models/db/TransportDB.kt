package com.daltedor.domain.models.db

/** A row of VFXTransports. */
data class TransportDB(
    val id: Int,
    val isPersistent: Boolean,
    val vehiclePlate: String,
    val document: String,
    val iconUrl: String,
    val dateSearched: Long,
)

/** A row of VFXFinesArchive. */
data class ResolutionDB(val id: Int, val serverId: Int, val vehiclePlate: String?)
