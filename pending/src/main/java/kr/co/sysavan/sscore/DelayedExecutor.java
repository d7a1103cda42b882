package kr.co.sysavan.sscore;

import app.errors.g1_2;

public final class DelayedExecutor {
    public final zb.c0_2 scope;
    public final gc.c_2 io;
    public int pendingCount;
    public g1_2 job;

    public DelayedExecutor(ec.d_2 coroutineScope) {
        sb.i_2.f(coroutineScope, "scope");
        this.scope = coroutineScope;
        this.io = ce.a_2.d();
    }

    /**
     * Nothing is returned, so callers get no handle on the task created for this delay.
     */
    public static void scheduleDelayed(DelayedExecutor delayedExecutor, long delay, rb.l_2 block) {
        kb.g_2 context = kb.g_2.t;
        ec.h_2.m(new DelayedExecutorTask(delayedExecutor, 0, context, delay, block, null));
    }
}
