/*
 * Suspend lambda that runs a Callable inside a coroutine and returns its value, letting checked
 * exceptions escape unchanged.
 */
package app.wrappers;

import java.util.concurrent.Callable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that runs the wrapped {@link Callable} and returns its result.
 */
@DebugMetadata(c = "androidx.room.CoroutinesRoom$Companion$execute$2", f = "CoroutinesRoom.kt", l = {}, m = "invokeSuspend")
public final class CoroutinesRoomCallable extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Callable<Object> callable;

    public CoroutinesRoomCallable(Callable<Object> callable, Continuation<? super CoroutinesRoomCallable> completion) {
        // Arity 2 matches Function2, whose arguments are a scope and a continuation.
        super(2, (Continuation) completion);
        this.callable = callable;
    }

    @Override  // Function2
    public Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance bound to the given continuation through create, then
        // runs it at once with Unit. The callable is shared between instances, but no call state
        // is.
        return ((CoroutinesRoomCallable) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override  // SuspendLambda
    public Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CoroutinesRoomCallable(this.callable, (Continuation) completion);
    }

    @Override  // SuspendLambda
    public Object invokeSuspend(Object obj) {
        try {
            // If the value resumed into the lambda is a failure result, its exception is rethrown
            // here before the callable runs.
            ResultKt.throwOnFailure(obj);
            return this.callable.call();
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown as itself rather than wrapped. The
            // RuntimeException return type exists only so this line can be a throw statement.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the callable without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original throwable propagates
        // unchanged and nothing is ever returned.
        throw (T) thrown;
    }
}
