/*
 * Holds a prepare result code and an extra value, and reports both to native code when invoked.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class MoviePlayerPrepareCallback extends Lambda implements Function0 {
    public final int result;
    public final int extra;

    @Override
    public final Object invoke() {
        MoviePlayerProxy proxy = MoviePlayerProxy.INSTANCE;
        int result = this.result;
        // Success is true only when result is 0; a result of 1 sends false, then 1 and extra.
        proxy.nativeNotifyOnPrepareComplete(result == 0, result, this.extra);
        return Unit.INSTANCE;
    }

    public MoviePlayerPrepareCallback(int result, int extra) {
        super(0);
        this.result = result;
        this.extra = extra;
    }
}
