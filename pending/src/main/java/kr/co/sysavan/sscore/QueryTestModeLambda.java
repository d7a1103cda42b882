package kr.co.sysavan.sscore;

import android.database.Cursor;

import java.util.Iterator;

@mb.e_2(c = "kr.co.sysavan.sscore.SSInterProcessDataProvider$queryTestMode$2", f = "SSInterProcessDataProvider.kt", l = {}, m = "invokeSuspend")
public final class QueryTestModeLambda extends mb.h_2 implements rb.p {
    public QueryTestModeLambda(kb.d_2<? super QueryTestModeLambda> continuation) {
        super(2, (kb.d_2) continuation);
    }

    @Override
    public final kb.d_2<ib.l_2> o(Object obj, kb.d_2<?> continuation) {
        return (kb.d_2<ib.l_2>) (kb.d_2) new QueryTestModeLambda((kb.d_2) continuation);
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        return new QueryTestModeLambda((kb.d_2) obj2).r(ib.l_2.a);
    }

    @Override
    public final Object r(Object obj) {
        cc.q_2.m(obj);
        final sb.p booleanRef = new sb.p();
        try {
            Iterator it = SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSTESTMODE").iterator();
            // Unlike the UDID query, this loop never breaks early, so every package is asked and
            // the last one with a matching row sets the result.
            while (it.hasNext()) {
                Cursor queryProviderPath = SSInterProcessDataProvider.queryProviderPath((String) it.next(), "ss_keyvalue_v1/TESTMODE.testmode");
                if (queryProviderPath != null) {
                    Cursor cursor = queryProviderPath;
                    try {
                        Cursor cursor2 = cursor;
                        while (cursor2.moveToNext()) {
                            String key = cursor2.getString(0);
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // any other text, including null, counts as false.
                            boolean parseBoolean = Boolean.parseBoolean(cursor2.getString(1));
                            if (sb.i_2.a("TESTMODE.testmode", key)) {
                                booleanRef.t = parseBoolean;
                                break;
                            }
                        }
                    } catch (Throwable th) {
                        androidx.lifecycle.h0_2.b(cursor, th);
                        throw th;
                    }
                    androidx.lifecycle.h0_2.b(cursor, null);
                }
            }
        } catch (Exception e) {
            // A failure stops the remaining packages and returns the value found so far.
            SSInterProcessDataProvider.getLogger().logError("", (Throwable) e);
        }
        return booleanRef.t;
    }
}
