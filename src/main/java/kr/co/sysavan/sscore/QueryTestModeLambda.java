/*
 * The suspending body that tells whether test mode is switched on by another app. It queries the
 * key-value provider of each package that findTrustedPackages returns for the SSTESTMODE action
 * and reads the TESTMODE.testmode row as a boolean. Every package is visited, so the value from
 * the last package that supplies such a row wins. The result is false when none does. An Exception
 * ends the scan, is logged, and the value read so far is returned.
 */
package kr.co.sysavan.sscore;

import android.database.Cursor;

import java.util.Iterator;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "kr.co.sysavan.sscore.SSInterProcessDataProvider$queryTestMode$2", f = "SSInterProcessDataProvider.kt", l = {}, m = "invokeSuspend")
public final class QueryTestModeLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public QueryTestModeLambda(kotlin.coroutines.Continuation<? super QueryTestModeLambda> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new QueryTestModeLambda((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke ignores its first argument and runs a fresh instance's body directly with the
        // given continuation.
        return new QueryTestModeLambda((kotlin.coroutines.Continuation) obj2).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The value starts as false, which is the answer when no package supplies the row.
        final kotlin.jvm.internal.Ref.BooleanRef booleanRef = new kotlin.jvm.internal.Ref.BooleanRef();
        try {
            Iterator it = SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSTESTMODE").iterator();
            while (it.hasNext()) {
                Cursor queryProviderPath = SSInterProcessDataProvider.queryProviderPath((String) it.next(), "ss_keyvalue_v1/TESTMODE.testmode");
                if (queryProviderPath != null) {
                    Cursor cursor = queryProviderPath;
                    try {
                        Cursor cursor2 = cursor;
                        while (cursor2.moveToNext()) {
                            String key = cursor2.getString(0);
                            // parseBoolean gives true only for "true", in any case, and false for
                            // null. It is computed for every row before the key is checked.
                            boolean parseBoolean = Boolean.parseBoolean(cursor2.getString(1));
                            if (kotlin.jvm.internal.Intrinsics.areEqual("TESTMODE.testmode", key)) {
                                booleanRef.element = parseBoolean;
                                // Only the first matching row of each cursor counts. For example,
                                // if package A says "true" and a later package B says "false", the
                                // result is false.
                                break;
                            }
                        }
                    } catch (Throwable th) {
                        // The cursor is closed before the error is rethrown to the outer catch.
                        kotlin.io.CloseableKt.closeFinally(cursor, th);
                        throw th;
                    }
                    kotlin.io.CloseableKt.closeFinally(cursor, null);
                }
            }
        } catch (Exception e) {
            SSInterProcessDataProvider.getLogger().logError("", (Throwable) e);
        }
        return booleanRef.element;
    }
}
