/*
 * Gives the insert SQL for WebLogEvent and binds one event's fields to it. insertAll calls this
 * for each element.
 */
package app.logs.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.WebLogEvent;

import kr.co.sysavan.ssweblog.db.WebLogDatabase;

public final class WebLogEventInsertAdapter extends EntityInsertionAdapter {
  public WebLogEventInsertAdapter(WebLogDatabase webLogDatabase) {
    super(webLogDatabase);
  }

  @Override // androidx.room.SharedSQLiteStatement
  public final String createQuery() {
    // nullif turns an id of 0 into NULL so SQLite assigns the row id. Any other id is inserted as
    // given, and a clash with an existing id aborts the statement.
    return "INSERT OR ABORT INTO `WebLogEvent` (`event_json`,`id`) VALUES (?,nullif(?, 0))";
  }

  @Override // androidx.room.EntityInsertionAdapter
  public final void bind(SupportSQLiteStatement statement, Object obj) {
    WebLogEvent webLogEvent = (WebLogEvent) obj;
    String str = webLogEvent.json;
    // A null json is bound as SQL NULL.
    if (str == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, str);
    }
    statement.bindLong(2, webLogEvent.id);
  }
}
