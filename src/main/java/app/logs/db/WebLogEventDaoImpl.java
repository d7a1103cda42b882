/*
 * Stores, reads and removes web log events in a Room database: it inserts an array, reads the
 * oldest twenty, and deletes everything up to an id. Each method wraps its SQL in a Callable and
 * returns whatever the execute call gives the coroutine. The insert adapter and the delete
 * statement are built once in the constructor and reused. Each is borrowed and released around a
 * single call.
 */
package app.logs.db;

import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.WebLogEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kr.co.sysavan.ssweblog.db.WebLogDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;

/**
 * Room DAO for WebLogEvent. Every operation is handed to CoroutinesRoom.execute together with the caller's
 * continuation.
 */
public final class WebLogEventDaoImpl implements WebLogEventDao {
  public final RoomDatabase __db;
  public final WebLogEventInsertAdapter __insertAdapterOfWebLogEvent;
  public final WebLogEventDeleteQuery __preparedStmtOfDeleteUpTo;

  @Override // app.logs.db.WebLogEventDao
  public final Object getBatch(Continuation<? super List<WebLogEvent>> continuation) {
    // Ordering by id ascending returns the oldest rows first, so the largest id in a batch marks
    // how far deleteUpTo may go.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM weblogevent ORDER BY ID ASC LIMIT ?", 1);
    // The batch size is fixed at 20 rows. Fewer come back when the table holds fewer, and an empty
    // table gives an empty list.
    statement.bindLong(1, 20);
    // false means the read runs without a transaction.
    return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new SelectBatchCallable(this, statement), continuation);
  }

  public WebLogEventDaoImpl(WebLogDatabase webLogDatabase) {
    this.__db = webLogDatabase;
    this.__insertAdapterOfWebLogEvent = new WebLogEventInsertAdapter(webLogDatabase);
    this.__preparedStmtOfDeleteUpTo = new WebLogEventDeleteQuery(webLogDatabase);
  }

  @Override // app.logs.db.WebLogEventDao
  public final Object deleteUpTo(long maxId, Continuation<? super Unit> continuation) {
    // true marks this as transactional work. DeleteUpToCallable also opens its own transaction.
    return CoroutinesRoom.execute(this.__db, true, new DeleteUpToCallable(this, maxId), continuation);
  }

  @Override // app.logs.db.WebLogEventDao
  public final Object insertAll(final WebLogEvent[] webLogEventArr, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
      @Override // java.util.concurrent.Callable
      public final Unit call() throws Exception {
        // One transaction covers the whole array, so if any insert throws, none of the events are
        // kept. An empty array commits an empty transaction.
        WebLogEventDaoImpl.this.__db.beginTransaction();
        try {
          SupportSQLiteStatement statement = WebLogEventDaoImpl.this.__insertAdapterOfWebLogEvent.acquire();
          try {
            for (WebLogEvent webLogEvent : webLogEventArr) {
              WebLogEventDaoImpl.this.__insertAdapterOfWebLogEvent.bind(statement, webLogEvent);
              statement.executeInsert();
            }
          } finally {
            // The statement goes back to the adapter whether or not every insert succeeded.
            WebLogEventDaoImpl.this.__insertAdapterOfWebLogEvent.release(statement);
          }
          WebLogEventDaoImpl.this.__db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          WebLogEventDaoImpl.this.__db.endTransaction();
        }
      }
    }, continuation);
  }
}
