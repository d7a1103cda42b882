/*
 * A one-argument callback that detaches a stored listener handle from the helper's player when
 * invoked.
 */
package kr.co.sysavan.exoplayer_npk;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListenerRemovalTask extends Lambda implements Function1 {
    public final ExoPlayerHelper helper;
    public final ExoPlayerHelper.ListenerHandle listener;

    @Override
    public final Object invoke(Object cause) {
        // The argument may be null or a Throwable; it is cast but never used, so the listener is
        // removed either way.
        Throwable error = (Throwable) cause;
        this.helper.player.removeListener(this.listener);
        return Unit.INSTANCE;
    }

    public ListenerRemovalTask(ExoPlayerHelper exoPlayerHelper, ExoPlayerHelper.ListenerHandle listenerHandle) {
        super(1);
        this.helper = exoPlayerHelper;
        this.listener = listenerHandle;
    }
}
