/*
 * A suspend block, written as a SuspendLambda by hand, that ties statistics collection to a
 * LifecycleOwner. When run, it calls repeatOnLifecycle with STARTED and stays suspended there
 * until the owner is destroyed.
 */
package kr.co.sysavan.sscore;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.RepeatOnLifecycleKt;

/**
 * Statistics collection block: runs SSStatistics.repeatOnForeground each time the owner reaches
 * STARTED; leaving STARTED cancels it, which ends the foreground session.
 */
public final class LifecycleLaunchBlock extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LifecycleOwner owner;
    /**
     * label is the resume point: 0 before the first run, 1 once repeatOnLifecycle has been called,
     * so a later resumption goes straight to returning Unit.
     */
    public int label;

    public LifecycleLaunchBlock(LifecycleOwner owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        // Each invocation gets a fresh instance with the same owner, so its label starts at 0.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new LifecycleLaunchBlock(this.owner, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The coroutine builder calls invoke; it creates a new instance and starts it with Unit as
        // the first result.
        return ((LifecycleLaunchBlock) (Object) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in on resumption is rethrown before the label is checked, so an
        // exception from repeatOnLifecycle ends the block.
        kotlin.ResultKt.throwOnFailure(result);
        if (this.label == 0) {
            this.label = 1;
            Object value = RepeatOnLifecycleKt.repeatOnLifecycle(this.owner, Lifecycle.State.STARTED,
                    (scope, continuation) -> SSStatistics.INSTANCE.repeatOnForeground((kotlin.coroutines.Continuation) continuation), this);
            // COROUTINE_SUSPENDED is passed up unchanged; when resumed, label is 1 and the method
            // falls through to Unit.
            if (value == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return value;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
