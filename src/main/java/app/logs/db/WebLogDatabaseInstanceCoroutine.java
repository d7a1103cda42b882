/*
 * A suspend lambda taking two arguments that returns the WebLogDatabase held by
 * WebLogDatabase.lazyDatabase, which creates the database on first access and hands back the same
 * one after that. create and invoke each build a fresh instance bound to the given continuation,
 * and the scope argument is ignored.
 */
package app.logs.db;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kr.co.sysavan.ssweblog.db.WebLogDatabase;

@DebugMetadata(c = "kr.co.sysavan.ssweblog.db.WebLogDatabase$Companion$getInstance$2", f = "WebLogDatabase.kt", l = {}, m = "invokeSuspend")
public final class WebLogDatabaseInstanceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public WebLogDatabaseInstanceCoroutine(Continuation<? super WebLogDatabaseInstanceCoroutine> continuation) {
    super(2, (Continuation<Object>) continuation);
  }

  @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
  public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
    return (Continuation<Unit>) (Continuation) new WebLogDatabaseInstanceCoroutine((Continuation) continuation);
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object coroutineScope, Object continuation) {
    // The body starts at once with Unit as its resume value, so the lambda finishes without
    // suspending.
    return new WebLogDatabaseInstanceCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
  }

  @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
  public final Object invokeSuspend(Object obj) {
    // This rethrows when the resume value carries a failure. Otherwise the value is not used.
    ResultKt.throwOnFailure(obj);
    return (WebLogDatabase) WebLogDatabase.lazyDatabase.getValue();
  }
}
