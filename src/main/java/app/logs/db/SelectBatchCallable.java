/*
 * Turns the rows of the query that getBatch supplies into a list of WebLogEvent objects, one per
 * row, in cursor order.
 */
package app.logs.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import entity.WebLogEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SelectBatchCallable implements Callable {
  public final WebLogEventDaoImpl dao;
  public final RoomSQLiteQuery statement;

  public SelectBatchCallable(WebLogEventDaoImpl webLogEventDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
    this.dao = webLogEventDaoImpl;
    this.statement = roomSQLiteQuery;
  }

  @Override // java.util.concurrent.Callable
  public final Object call() {
    Cursor cursor = this.dao.__db.query(this.statement);
    try {
      // Columns are found by name once, before the loop. A missing column throws here rather than
      // reading the wrong data.
      int jsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_json");
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      ArrayList events = new ArrayList(cursor.getCount());
      while (cursor.moveToNext()) {
        // A null event_json stays null and does not become an empty string.
        String json = cursor.isNull(jsonIndex) ? null : cursor.getString(jsonIndex);
        long id = cursor.getLong(idIndex);
        events.add(new WebLogEvent(id, json));
      }
      return events;
    } finally {
      // The cursor and the pooled query are both released even when reading fails, so the query
      // must not be used after this call.
      cursor.close();
      this.statement.release();
    }
  }
}
