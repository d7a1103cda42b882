/*
 * A stateless no-argument callback that tells native code the movie player hit an error, passing
 * no detail about which error occurred.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class MoviePlayerErrorCallback extends Lambda implements Function0 {
    public static final MoviePlayerErrorCallback instance = new MoviePlayerErrorCallback();

    @Override
    public final Object invoke() {
        MoviePlayerProxy.INSTANCE.nativeNotifyOnMoviePlayerError();
        return Unit.INSTANCE;
    }

    public MoviePlayerErrorCallback() {
        super(0);
    }
}
