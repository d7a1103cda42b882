/*
 * Releases one caller's hold on a key's mutex in a KeyedLockMap. It is a suspending lambda taking
 * a coroutine scope that lowers the key's user count when run and removes the mutex once no users
 * remain.
 */
package patcher;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Mutex;

@DebugMetadata(c = "kr.co.sysavan.sspatcher.SSMutexMap$withLock$ret$2", f = "SSMutexMap.kt", l = {}, m = "invokeSuspend")
public final class RemoveMutexEntry extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object $key;
    public final KeyedLockMap<Object> this$0;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RemoveMutexEntry(this.this$0, this.$key, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoveMutexEntry) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public RemoveMutexEntry(KeyedLockMap<Object> map, Object key, Continuation<? super RemoveMutexEntry> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = map;
        this.$key = key;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConcurrentHashMap<Object, Mutex> mutexes = this.this$0.getMutexes();
        Object key = this.$key;
        // A null key throws here before either map is touched. If the key has no mutex,
        // computeIfPresent returns null and leaves users alone. For example, with 2 users, merge
        // gives 1 and the mutex stays. With 1 user the sum is 0, so merge removes the count and
        // returns null, and the mutex entry is removed too.
        Intrinsics.checkNotNull(key);
        // Counts this caller out; only the last caller of the key removes its entry, under the
        // map's lock for the key. Returns the mutex left in the map, or null.
        return mutexes.computeIfPresent(key, (k, mutex) -> this.this$0.getUsers().merge(k, -1, (a, b) -> a + b == 0 ? null : a + b) == null ? null : mutex);
    }
}
