/*
 * Loads every row of the VFXTransports table as TransportDB objects, newest date_searched first.
 * loadTransports opens a readable database through DatabaseHelper, turns each cursor row into an
 * object with mapTransport, then closes the cursor and the database before returning. The result
 * is an empty list when the database or cursor is null or the table has no rows. SingletonHolder
 * supplies one shared instance.
 */
package repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltedor.domain.models.db.TransportDB;

import kotlin.jvm.internal.Intrinsics;

import data.db.DatabaseHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class TransportRepository {

    public TransportRepository(DefaultConstructorMarker marker) {}

    /**
     * Reads the cursor's current row by column name; the caller must already have moved the cursor
     * onto a row.
     */
    public final TransportDB mapTransport(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int pushSubscribed = cursor.getInt(cursor.getColumnIndex("push_subscribed"));
        String vehiclePlate = cursor.getString(cursor.getColumnIndex("vehicle_plate"));
        String document = cursor.getString(cursor.getColumnIndex("document"));
        String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
        long dateSearched = cursor.getLong(cursor.getColumnIndex("date_searched"));

        // Only a stored 1 counts as subscribed; 0 or any other integer maps to false.
        boolean isPushSubscribed = pushSubscribed == 1;

        // These checks throw when any of the three text columns holds NULL.
        Intrinsics.checkNotNullExpressionValue(vehiclePlate, "vehiclePlate");
        Intrinsics.checkNotNullExpressionValue(document, "document");
        Intrinsics.checkNotNullExpressionValue(iconUrl, "iconUrl");

        return new TransportDB(id, isPushSubscribed, vehiclePlate, document, iconUrl, dateSearched);
    }

    public final List<TransportDB> loadTransports(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<TransportDB> transports = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        // Empty arguments, because the query has no placeholders.
        String[] selectionArgs = new String[0];
        if (database != null) {
            cursor = database.rawQuery("SELECT * FROM 'VFXTransports' ORDER BY date_searched DESC", selectionArgs);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TransportDB transport = this.mapTransport(cursor);
                transports.add(transport);
            }
            cursor.close();
        }
        // The database is closed after the cursor, whether or not any rows were read.
        if (database != null) {
            database.close();
        }
        return transports;
    }


    /**
     * The JVM initializes this holder class on first access, so the instance is created lazily and
     * only once.
     */
    public static final class SingletonHolder {
        public static final TransportRepository instance = new TransportRepository(null);
    }
}
