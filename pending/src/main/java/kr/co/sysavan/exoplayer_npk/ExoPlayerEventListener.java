package kr.co.sysavan.exoplayer_npk;

import h4.k1_2;
import h4.m1_2;
import h4.p2_2;
import h4.r_2;
import h4.t2_2;
import h4.y1_2;
import h4.z1;

import java.util.List;

import rb.l_2;
import rb.p;

import u5.w_2;

import y5.s_2;

/**
 * Passes only three events to the helper's callbacks: playback ended, the error from Z, and
 * playing changed. All other events do nothing.
 */
public final class ExoPlayerEventListener implements z1.c_2 {
    public final ExoPlayerHelper helper;

    @Override
    public final void A(boolean flag) {
    }

    @Override
    public final void C(List list) {
    }

    @Override
    public final void L(int value) {
    }

    @Override
    public final void M(int value, z1.d_2 first, z1.d_2 second) {
    }

    @Override
    public final void N(boolean flag) {
    }

    @Override
    public final void O(boolean flag) {
    }

    @Override
    public final void P(k1_2 item, int value) {
    }

    @Override
    public final void R(int value, boolean flag) {
    }

    @Override
    public final void S(z1.b_2 info) {
    }

    @Override
    public final void T(int state) {
        // state 4: playback has ended
        if (!this.helper.released && state == 4) {
            // After the helper is released, no callback fires, even if the player still sends
            // events.
            l_2 onCompletion = this.helper.onCompletion;
            // Every callback is optional, and a null callback drops the event.
            if (onCompletion != null) {
                onCompletion.b(this.helper);
            }
        }
    }

    @Override
    public final void V(h4.p info) {
    }

    @Override
    public final void W(t2_2 info) {
    }

    @Override
    public final void Y(boolean flag) {
    }

    @Override
    public final void Z(r_2 error) {
        if (!this.helper.released) {
            // Only errors that arrive through Z reach onError. The error passed to h0 is not
            // forwarded.
            p onError = this.helper.onError;
            if (onError != null) {
                onError.l(this.helper, error);
            }
        }
    }

    @Override
    public final void b0(p2_2 info, int value) {
    }

    @Override
    public final void c(s_2 info) {
    }

    @Override
    public final void d0(int value, boolean flag) {
    }

    @Override
    public final void e0(w_2 info) {
    }

    @Override
    public final void f(int value) {
    }

    @Override
    public final void g0(int value) {
    }

    /**
     * This error event never reaches onError; only Z forwards errors.
     */
    @Override
    public final void h0(r_2 error) {
    }

    @Override
    public final void i0(int value, boolean flag) {
    }

    @Override
    public final void j0(y1_2 info) {
    }

    @Override
    public final void k0(z1.a_2 info) {
    }

    @Override
    public final void m0(m1_2 info) {
    }

    @Override
    public final void o0(int first, int second) {
    }

    @Override
    public final void p0(boolean isPlaying) {
        if (!this.helper.released) {
            p onPlayingChanged = this.helper.onPlayingChanged;
            if (onPlayingChanged != null) {
                // The callback takes object arguments, so the flag is boxed.
                onPlayingChanged.l(this.helper, Boolean.valueOf(isPlaying));
            }
        }
    }

    @Override
    public final void s() {
    }

    @Override
    public final void x(k5.c_2 info) {
    }

    @Override
    public final void y(z4.a_2 info) {
    }

    @Override
    public final void z() {
    }

    public ExoPlayerEventListener(ExoPlayerHelper exoPlayerHelper) {
        this.helper = exoPlayerHelper;
    }
}
