/*
 * Keeps the state for delayed work: a coroutine scope, a mutex, a pending counter and the current
 * job. scheduleDelayed passes this object to PendingSingleActorLaunchKt.launch together with 0, an
 * empty coroutine context, the delay and the block.
 */
package kr.co.sysavan.sscore;

public final class DelayedExecutor {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final kotlinx.coroutines.sync.Mutex mutex;
    public int pendingCount;
    public kotlinx.coroutines.Job job;

    public DelayedExecutor(kotlinx.coroutines.CoroutineScope coroutineScope) {
        // A null scope throws here, before any field is set.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineScope, "scope");
        this.scope = coroutineScope;
        // Mutex(false) creates the mutex in the unlocked state.
        this.mutex = kotlinx.coroutines.sync.MutexKt.Mutex(false);
    }

    public static void scheduleDelayed(DelayedExecutor delayedExecutor, long delay, kotlin.jvm.functions.Function1 block) {
        kotlin.coroutines.EmptyCoroutineContext context = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        PendingSingleActorLaunchKt.launch(delayedExecutor, 0, context, delay, block);
    }
}
