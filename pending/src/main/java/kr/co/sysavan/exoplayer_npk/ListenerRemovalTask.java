package kr.co.sysavan.exoplayer_npk;

import rb.l_2;

import sb.j_2;

public final class ListenerRemovalTask extends j_2 implements l_2 {
    public final ExoPlayerHelper helper;
    public final ExoPlayerHelper.ListenerHandle listener;

    @Override
    public final Object b(Object cause) {
        Throwable error = (Throwable) cause;
        this.helper.player.P(this.listener);
        return ib.l_2.a;
    }

    public ListenerRemovalTask(ExoPlayerHelper exoPlayerHelper, ExoPlayerHelper.ListenerHandle listenerHandle) {
        super(1);
        this.helper = exoPlayerHelper;
        this.listener = listenerHandle;
    }
}
