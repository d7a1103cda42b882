package kr.co.sysavan.cocos2dx.common;

import ib.l_2;

import kr.co.sysavan.sscore.Logger;

import sb.j_2;

public final class MoviePlayerCompleteCallback extends j_2 implements rb.a_2 {
    /**
     * Holds no state, so this single shared instance serves every completion notice.
     */
    public static final MoviePlayerCompleteCallback instance = new MoviePlayerCompleteCallback();

    @Override
    public final Object j() {
        // Logs before notifying native code.
        Logger.logVerbose(MoviePlayerProxy.logger, "onStateChangedToEnd");
        MoviePlayerProxy.INSTANCE.nativeNotifyOnMoviePlayerComplete();
        return l_2.a;
    }

    public MoviePlayerCompleteCallback() {
        super(0);
    }
}
