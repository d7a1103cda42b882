package kr.co.sysavan.exoplayer_npk;

import flowlimit.q_2;

import ib.l_2;

import continuation.h_2;

import rb.p;

import app.errors.c0_2;

@mb.e_2(c = "kr.co.sysavan.exoplayer_npk.ExoPlayerHelper$pause$1", f = "ExoPlayerHelper.kt", l = {}, m = "invokeSuspend")
public final class PauseCoroutine extends h_2 implements p {
    public final ExoPlayerHelper helper;

    @Override
    public final kb.d_2<l_2> o(Object value, kb.d_2<?> continuation) {
        return (kb.d_2<l_2>) (kb.d_2) new PauseCoroutine(this.helper, (kb.d_2) continuation);
    }

    @Override
    public final Object l(Object scope, Object continuation) {
        // Builds a new instance for each call and runs it at once. The body never suspends.
        return ((PauseCoroutine) (Object) o((c0_2) scope, (kb.d_2) continuation)).r(l_2.a);
    }

    @Override
    public final Object r(Object result) {
        q_2.m(result);
        ExoPlayerHelper exoPlayerHelper = this.helper;
        // A pause that runs after release does nothing, so the released player is never touched.
        if (!exoPlayerHelper.released) {
            exoPlayerHelper.player.a();
        }
        return l_2.a;
    }

    public PauseCoroutine(ExoPlayerHelper exoPlayerHelper, kb.d_2<? super PauseCoroutine> continuation) {
        super(2, (kb.d_2) continuation);
        this.helper = exoPlayerHelper;
    }
}
