package schedule;

import fe.d_2;
import fe.y_2;

import rb.l_2;

import sb.j_2;

public final class CallCancelHandler extends j_2 implements l_2 {

    public final d_2 call;

    public CallCancelHandler(final y_2 call) {
        super(1);
        this.call = call;
    }

    /**
     * The cause is ignored, and every invocation cancels the call.
     */
    @Override
    public final Object b(final Object it) {
        final Throwable cause = (Throwable) it;
        ((y_2)this.call).cancel();
        return ib.l_2.a;
    }
}
