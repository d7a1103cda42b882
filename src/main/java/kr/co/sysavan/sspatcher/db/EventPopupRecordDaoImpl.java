/*
 * Reads and writes one popup event's counters (times shown, OK clicks, last shown time) in the
 * EventPopupRecord table by eventId, with raw SQL on a RoomDatabase.
 */
package kr.co.sysavan.sspatcher.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import records.EventPopupRecord;

public final class EventPopupRecordDaoImpl implements EventPopupRecordDao {
    private final RoomDatabase db;

    public EventPopupRecordDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public EventPopupRecord find(String eventId) {
        try (Cursor c = db.query(new SimpleSQLiteQuery("SELECT eventId, exposed_count, okclick_count, last_exposed_time FROM EventPopupRecord WHERE eventId = ?", new Object[] {eventId}))) {
            // The getter indexes follow the column order of the SELECT; an eventId with no row
            // gives null.
            return c.moveToFirst() ? new EventPopupRecord(c.getString(0), c.getLong(1), c.getLong(2), c.getLong(3)) : null;
        }
    }

    @Override
    public void upsert(EventPopupRecord record) {
        // The record is written whole: getShownCount goes to exposed_count and getClickedCount to
        // okclick_count, and OR REPLACE replaces a row that clashes on a unique key rather than
        // failing.
        SupportSQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO EventPopupRecord (eventId, exposed_count, okclick_count, last_exposed_time) VALUES (?, ?, ?, ?)");
        statement.bindString(1, record.getEventId());
        statement.bindLong(2, record.getShownCount());
        statement.bindLong(3, record.getClickedCount());
        statement.bindLong(4, record.getLastShown());
        statement.executeInsert();
    }
}
