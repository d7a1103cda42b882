/*
 * A coroutine body that starts the helper's player unless the helper is released. Invoke takes a
 * scope and continuation, makes a new instance through create and runs invokeSuspend right away;
 * nothing in the body suspends, so it finishes within that one call.
 */
package kr.co.sysavan.exoplayer_npk;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "kr.co.sysavan.exoplayer_npk.ExoPlayerHelper$play$1", f = "ExoPlayerHelper.kt", l = {}, m = "invokeSuspend")
public final class PlayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayerHelper helper;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PlayCoroutine(this.helper, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PlayCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed incoming result is rethrown before play is attempted.
        ResultKt.throwOnFailure(result);
        ExoPlayerHelper exoPlayerHelper = this.helper;
        // The flag is checked when the body actually runs, so a release after launch but before
        // execution still skips the play call.
        if (!exoPlayerHelper.released) {
            exoPlayerHelper.player.play();
        }
        return Unit.INSTANCE;
    }

    public PlayCoroutine(ExoPlayerHelper exoPlayerHelper, Continuation<? super PlayCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.helper = exoPlayerHelper;
    }
}
