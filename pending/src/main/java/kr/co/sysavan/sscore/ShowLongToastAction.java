package kr.co.sysavan.sscore;

import android.widget.Toast;

/**
 * Suspend block that shows a long toast using the shared application context. o builds a fresh
 * copy for each run and l runs it immediately.
 */
@mb.e_2(c = "kr.co.sysavan.sscore.SSToast$showLong$1", f = "SSToast.kt", l = {}, m = "invokeSuspend")
public final class ShowLongToastAction extends mb.h_2 implements rb.p {
    public final String $message;

    public ShowLongToastAction(String message, kb.d_2<? super ShowLongToastAction> continuation) {
        super(2, (kb.d_2) continuation);
        this.$message = message;
    }

    @Override
    public final Object l(Object scope, Object completion) {
        return ((ShowLongToastAction) (Object) o((zb.c0_2) scope, (kb.d_2) completion)).r(ib.l_2.a);
    }

    @Override
    public final kb.d_2<ib.l_2> o(Object value, kb.d_2<?> completion) {
        return (kb.d_2<ib.l_2>) (kb.d_2) new ShowLongToastAction(this.$message, (kb.d_2) completion);
    }

    @Override
    public final Object r(Object result) {
        cc.q_2.m(result);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(SSAppHolder.getSharedApplication(), this.$message, 1).show();
        return ib.l_2.a;
    }
}
