/*
 * The suspending body that looks up an SSUDID published by other apps. It walks the packages that
 * findTrustedPackages returns for the SSIPDP action and queries each one's key-value provider path
 * for the SSUDID.ssudid row. It returns the first value that SSUDID.isValidUdid accepts. The
 * result is an empty string when no package supplies one, and exceptions during the lookup are
 * logged, not thrown.
 */
package kr.co.sysavan.sscore;

import android.database.Cursor;

import java.util.Iterator;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "kr.co.sysavan.sscore.SSInterProcessDataProvider$querySSUDID$2", f = "SSInterProcessDataProvider.kt", l = {}, m = "invokeSuspend")
public final class QuerySsudidLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public QuerySsudidLambda(kotlin.coroutines.Continuation<? super QuerySsudidLambda> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new QuerySsudidLambda((kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke ignores its first argument, builds a fresh instance around the given continuation
        // and runs the body directly.
        return new QuerySsudidLambda((kotlin.coroutines.Continuation) obj2).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        final kotlin.jvm.internal.Ref.ObjectRef objectRef = new kotlin.jvm.internal.Ref.ObjectRef();
        // An empty string means nothing has been found yet. The outer loop tests for exactly that.
        objectRef.element = "";
        try {
            Iterator it = SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSIPDP").iterator();
            // stops at the first app that hands out a valid id
            while (it.hasNext()) {
                // A package whose query returns a null cursor is skipped.
                Cursor queryProviderPath = SSInterProcessDataProvider.queryProviderPath((String) it.next(), "ss_keyvalue_v1/SSUDID.ssudid");
                if (queryProviderPath != null) {
                    Cursor cursor = queryProviderPath;
                    try {
                        while (cursor.moveToNext()) {
                            try {
                                // Column 0 holds the key and column 1 the value.
                                String key = cursor.getString(0);
                                String value = cursor.getString(1);
                                // A row with another key or an invalid value is skipped without
                                // ending the row loop.
                                if (!kotlin.jvm.internal.Intrinsics.areEqual("SSUDID.ssudid", key)) {
                                    continue;
                                }
                                if (!SSUDID.isValidUdid(value)) {
                                    continue;
                                }
                                objectRef.element = value;
                            } catch (Exception e) {
                                SSInterProcessDataProvider.getLogger().logError("", (Throwable) e);
                            }
                            // This break is reached after a valid value is stored or after a row
                            // throws. A failing row therefore ends this package's scan and the
                            // next package is tried.
                            break;
                        }
                    } catch (Throwable th) {
                        // The cursor is closed and the error rethrown. The outer catch then logs
                        // an Exception and returns the value found so far.
                        kotlin.io.CloseableKt.closeFinally(cursor, th);
                        throw th;
                    }
                    kotlin.io.CloseableKt.closeFinally(cursor, null);
                }
                // For example, package A offers only an invalid row and leaves the value empty, so
                // B is queried. If B's value is valid, the loop stops there.
                if (((CharSequence) objectRef.element).length() > 0) {
                    break;
                }
            }
        } catch (Exception e2) {
            SSInterProcessDataProvider.getLogger().logError("", (Throwable) e2);
        }
        return objectRef.element;
    }
}
