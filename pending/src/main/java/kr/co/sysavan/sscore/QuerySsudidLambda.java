package kr.co.sysavan.sscore;

import android.database.Cursor;

import java.util.Iterator;

@mb.e_2(c = "kr.co.sysavan.sscore.SSInterProcessDataProvider$querySSUDID$2", f = "SSInterProcessDataProvider.kt", l = {}, m = "invokeSuspend")
public final class QuerySsudidLambda extends mb.h_2 implements rb.p {
    public QuerySsudidLambda(kb.d_2<? super QuerySsudidLambda> continuation) {
        super(2, (kb.d_2) continuation);
    }

    @Override
    public final kb.d_2<ib.l_2> o(Object obj, kb.d_2<?> continuation) {
        return (kb.d_2<ib.l_2>) (kb.d_2) new QuerySsudidLambda((kb.d_2) continuation);
    }

    @Override
    public final Object l(Object obj, Object obj2) {
        return new QuerySsudidLambda((kb.d_2) obj2).r(ib.l_2.a);
    }

    @Override
    public final Object r(Object obj) {
        cc.q_2.m(obj);
        final sb.s_2 objectRef = new sb.s_2();
        // Stays empty unless some package returns a row that passes both checks below, so an empty
        // result means no usable id was found.
        objectRef.t = "";
        try {
            Iterator it = SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSIPDP").iterator();
            // stops at the first app that hands out a valid id
            while (it.hasNext()) {
                Cursor queryProviderPath = SSInterProcessDataProvider.queryProviderPath((String) it.next(), "ss_keyvalue_v1/SSUDID.ssudid");
                if (queryProviderPath != null) {
                    Cursor cursor = queryProviderPath;
                    try {
                        // A row with another key or an invalid id moves on to the next row. The
                        // first valid row, or a row whose read throws, ends the scan of this
                        // cursor.
                        while (cursor.moveToNext()) {
                            try {
                                String key = cursor.getString(0);
                                String value = cursor.getString(1);
                                if (!sb.i_2.a("SSUDID.ssudid", key)) {
                                    continue;
                                }
                                if (!SSUDID.isValidUdid(value)) {
                                    continue;
                                }
                                objectRef.t = value;
                            } catch (Exception e) {
                                SSInterProcessDataProvider.getLogger().logError("", (Throwable) e);
                            }
                            break;
                        }
                    } catch (Throwable th) {
                        // Called with the throwable on failure and with null on normal exit, so
                        // every opened cursor reaches it on both paths.
                        androidx.lifecycle.h0_2.b(cursor, th);
                        throw th;
                    }
                    androidx.lifecycle.h0_2.b(cursor, null);
                }
                if (((CharSequence) objectRef.t).length() > 0) {
                    break;
                }
            }
        } catch (Exception e2) {
            // A failure part-way through keeps whatever id was already stored and skips the
            // remaining packages.
            SSInterProcessDataProvider.getLogger().logError("", (Throwable) e2);
        }
        return objectRef.t;
    }
}
