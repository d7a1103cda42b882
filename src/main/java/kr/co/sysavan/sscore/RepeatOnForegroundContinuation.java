/*
 * Continuation that keeps the suspended state of SSStatistics.repeatOnForeground between
 * resumptions. label records where to continue, and the other fields carry the timer and the
 * values across suspension points.
 */
package kr.co.sysavan.sscore;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "kr.co.sysavan.sscore.SSStatistics", f = "SSStatistics.kt", l = {94, 99, 101}, m = "repeatOnForeground")
public final class RepeatOnForegroundContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object lastResult;
    public ElapsedTimer timer;
    public int savedInt;
    public Object result;
    public int label;
    public final SSStatistics this$0;

    public RepeatOnForegroundContinuation(SSStatistics statistics, kotlin.coroutines.Continuation<? super RepeatOnForegroundContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = statistics;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label marks this call as a resumption when repeatOnForeground is
        // re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        this.this$0.repeatOnForeground(this);
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
