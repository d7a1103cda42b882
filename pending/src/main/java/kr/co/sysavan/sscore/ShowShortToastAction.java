package kr.co.sysavan.sscore;

import android.widget.Toast;

/**
 * Suspend block that shows a short toast using the shared application context. o builds a fresh
 * copy for each run and l runs it immediately.
 */
@mb.e_2(c = "kr.co.sysavan.sscore.SSToast$showShort$1", f = "SSToast.kt", l = {}, m = "invokeSuspend")
public final class ShowShortToastAction extends mb.h_2 implements rb.p {
    public final String $message;

    public ShowShortToastAction(String message, kb.d_2<? super ShowShortToastAction> continuation) {
        super(2, (kb.d_2) continuation);
        this.$message = message;
    }

    @Override
    public final kb.d_2<ib.l_2> o(Object value, kb.d_2<?> completion) {
        return (kb.d_2<ib.l_2>) (kb.d_2) new ShowShortToastAction(this.$message, (kb.d_2) completion);
    }

    @Override
    public final Object l(Object scope, Object completion) {
        return ((ShowShortToastAction) (Object) o((zb.c0_2) scope, (kb.d_2) completion)).r(ib.l_2.a);
    }

    @Override
    public final Object r(Object result) {
        cc.q_2.m(result);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(SSAppHolder.getSharedApplication(), this.$message, 0).show();
        return ib.l_2.a;
    }
}
