/*
 * Creates the two SQLite tables of vfx.db at schema version 1 when the database is first opened.
 * The helper is built over the application context, and callers open writableDatabase on it to
 * insert rows.
 */
package data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The local store: saved searches (VFXTransports) and fines hidden from the list (VFXFinesArchive). */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context.applicationContext, "vfx.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Plate and document together form the key, so one plate saved with two documents gives
        // two rows; id is a plain column.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS VFXTransports (id INTEGER, push_subscribed INTEGER, vehicle_plate TEXT NOT NULL, " +
                "document TEXT NOT NULL, icon_url TEXT NOT NULL, date_searched INTEGER, PRIMARY KEY (vehicle_plate, document))"
        )
        // serverID is UNIQUE, so a CONFLICT_REPLACE insert for a fine that is already stored
        // replaces its row.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS VFXFinesArchive (id INTEGER PRIMARY KEY AUTOINCREMENT, serverID INTEGER UNIQUE, " +
                "vehicle_plate TEXT, document TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
