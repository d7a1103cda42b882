package app.logs.db;

import entity.WebLogEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import weblog.WebLogDaoContinuation;

public interface WebLogEventDao {
  /**
   * Deletes events whose id is at most maxId.
   */
  public Object deleteUpTo(long maxId, WebLogDaoContinuation continuation);
  /**
   * Oldest ids first, at most twenty per call.
   */
  public Object getBatch(WebLogDaoContinuation continuation);
  public Object insertAll(WebLogEvent[] webLogEventArr, Continuation<? super Unit> continuation);
}
