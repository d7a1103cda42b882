/*
 * Holds the suspended state of KeyedLockMap.withKeyLock between resumptions. The L$ fields keep
 * live values, including a Mutex in L$3, label keeps the resume point, and result keeps the
 * delivered value.
 */
package patcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlinx.coroutines.sync.Mutex;

@DebugMetadata(c = "kr.co.sysavan.sspatcher.SSMutexMap", f = "SSMutexMap.kt", l = {45, 20, 23, 23}, m = "withLock")
public final class WithLockContinuation<T> extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Mutex L$3;
    public int label;
    public Object result;
    public final KeyedLockMap<Object> this$0;

    public WithLockContinuation(KeyedLockMap<Object> map, Continuation<? super WithLockContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = map;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and re-enters withKeyLock with this object and null
        // arguments, so the saved fields carry the state.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.withKeyLock(null, null, this);
    }
}
