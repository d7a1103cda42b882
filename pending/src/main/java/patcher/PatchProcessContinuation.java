/*
 * Holds the suspended state of SSPatcher.patchProcess between resumptions: the L$ fields keep live
 * values, label keeps the resume point, and result keeps the value delivered on resume.
 */
package patcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import patchdata.PatchData;

@DebugMetadata(c = "kr.co.sysavan.sspatcher.SSPatcher", f = "SSPatcher.kt", l = {332, 337, 345, 525, 361, 526, 390, 405, 420}, m = "patchProcess")
public final class PatchProcessContinuation extends ContinuationImpl {
    public SSPatcher L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public PatchData L$4;
    public int label;
    public Object result;
    public final SSPatcher this$0;

    public PatchProcessContinuation(SSPatcher patcher, Continuation<? super PatchProcessContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = patcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, then re-enters patchProcess with this object and null
        // arguments, so the saved fields rather than the arguments carry the state.
        this.label |= Integer.MIN_VALUE;
        return SSPatcher.patchProcess(this.this$0, null, null, null, this);
    }
}
