/*
 * Supplies the shared SQL that removes web log events with an id at or below the bound parameter
 * that DeleteUpToCallable binds.
 */
package app.logs.db;

import androidx.room.SharedSQLiteStatement;

import kr.co.sysavan.ssweblog.db.WebLogDatabase;

public final class WebLogEventDeleteQuery extends SharedSQLiteStatement {
  public WebLogEventDeleteQuery(WebLogDatabase webLogDatabase) {
    super(webLogDatabase);
  }

  @Override // androidx.room.SharedSQLiteStatement
  public final String createQuery() {
    return "DELETE FROM weblogevent where id <= ?";
  }
}
