package kr.co.sysavan.sscore;

/**
 * Suspension state for SSStatistics.repeatOnForeground. The fields keep locals alive across its
 * suspension points.
 */
@mb.e_2(c = "kr.co.sysavan.sscore.SSStatistics", f = "SSStatistics.kt", l = {94, 99, 101}, m = "repeatOnForeground")
public final class RepeatOnForegroundContinuation extends mb.c_2 {
    public Object lastResult;
    public ElapsedTimer timer;
    public int savedInt;
    public Object result;
    public int label;
    public final SSStatistics this$0;

    public RepeatOnForegroundContinuation(SSStatistics statistics, kb.d_2<? super RepeatOnForegroundContinuation> continuation) {
        super((kb.d_2) continuation);
        this.this$0 = statistics;
    }

    @Override
    public final Object r(Object result) {
        this.result = result;
        // The sign bit marks a resumed call, so repeatOnForeground continues from label instead of
        // starting over.
        this.label |= Integer.MIN_VALUE;
        SSStatistics.repeatOnForeground(this.this$0, this);
        return lb.a_2.COROUTINE_SUSPENDED;
    }
}
