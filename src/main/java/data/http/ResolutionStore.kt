/*
 * Reads saved transports through TransportRepository and writes rows into the two tables that
 * DatabaseHelper creates. Both writes use CONFLICT_REPLACE, so a repeated key overwrites the old
 * row instead of failing. Each write opens the database through a new helper over the given
 * context.
 */
package data.http

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.ui.TransportUi
import com.daltedor.domain.models.db.TransportDB
import com.daltedor.domain.models.http.ResolutionResponse
import data.db.DatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.TransportRepository

/** The local store over [DatabaseHelper]. */
class ResolutionStore {

    fun getTransports(context: Context): List<TransportDB> =
        TransportRepository.SingletonHolder.instance.loadTransports(context)

    /** Hides a fine from the fines list. */
    suspend fun saveResolution(context: Context?, resolution: ResolutionResponse) = withContext(Dispatchers.IO) {
        // context must not be null here, and the insert runs on the IO dispatcher.
        DatabaseHelper(context!!).writableDatabase.insertWithOnConflict(
            "VFXFinesArchive", null,
            ContentValues().apply {
                // Saving the same serverID twice leaves one row, the newer one.
                put("serverID", resolution.id)
                put("vehicle_plate", resolution.vehiclePlate)
            },
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /** Stores a searched transport, or refreshes its row. */
    fun saveTransport(context: Context, transport: TransportUi) {
        // Unlike saveResolution, this runs on the caller's thread.
        DatabaseHelper(context).writableDatabase.insertWithOnConflict(
            "VFXTransports", null,
            ContentValues().apply {
                put("id", transport.id)
                put("push_subscribed", if (transport.isPersistent) 1 else 0)
                put("vehicle_plate", transport.vehiclePlate)
                put("document", transport.document)
                // icon_url is NOT NULL in the table, so a null iconUrl is replaced before the
                // insert.
                put("icon_url", transport.iconUrl ?: "")
                // Saving the same plate and document again replaces the row, so this stamp records
                // the latest search.
                put("date_searched", System.currentTimeMillis())
            },
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }
}
