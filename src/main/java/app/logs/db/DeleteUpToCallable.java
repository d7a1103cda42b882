/*
 * Deletes every stored web log event whose id is at or below a bound, as the work that deleteUpTo
 * runs. It borrows the DAO's shared delete statement, binds the bound, and runs the statement
 * inside one transaction.
 */
package app.logs.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteUpToCallable implements Callable {
  public final WebLogEventDaoImpl dao;
  public final long maxId;

  public DeleteUpToCallable(WebLogEventDaoImpl webLogEventDaoImpl, long maxId) {
    this.dao = webLogEventDaoImpl;
    this.maxId = maxId;
  }

  @Override // java.util.concurrent.Callable
  public final Object call() {
    WebLogEventDaoImpl webLogEventDaoImpl = this.dao;
    SupportSQLiteStatement statement = webLogEventDaoImpl.__preparedStmtOfDeleteUpTo.acquire();
    statement.bindLong(1, this.maxId);
    webLogEventDaoImpl.__db.beginTransaction();
    try {
      statement.executeUpdateDelete();
      webLogEventDaoImpl.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // The transaction ends before the statement is returned to the DAO. If the delete threw,
      // setTransactionSuccessful was skipped, so endTransaction rolls it back.
      webLogEventDaoImpl.__db.endTransaction();
      webLogEventDaoImpl.__preparedStmtOfDeleteUpTo.release(statement);
    }
  }
}
