/*
 * A stateless no-argument callback that logs a verbose message and then tells native code that
 * movie playback has completed.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;


public final class MoviePlayerCompleteCallback extends Lambda implements Function0 {
    /**
     * One shared instance is enough because invoke reads no per-call state.
     */
    public static final MoviePlayerCompleteCallback instance = new MoviePlayerCompleteCallback();

    @Override
    public final Object invoke() {
        Logger.logVerbose(MoviePlayerProxy.logger, "onStateChangedToEnd");
        MoviePlayerProxy.INSTANCE.nativeNotifyOnMoviePlayerComplete();
        return Unit.INSTANCE;
    }

    public MoviePlayerCompleteCallback() {
        super(0);
    }
}
