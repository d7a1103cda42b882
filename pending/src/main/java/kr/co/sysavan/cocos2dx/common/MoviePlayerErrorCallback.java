package kr.co.sysavan.cocos2dx.common;

import ib.l_2;

import sb.j_2;

public final class MoviePlayerErrorCallback extends j_2 implements rb.a_2 {
    /**
     * Holds no state, so this single shared instance serves every error notice.
     */
    public static final MoviePlayerErrorCallback instance = new MoviePlayerErrorCallback();

    @Override
    public final Object j() {
        MoviePlayerProxy.INSTANCE.nativeNotifyOnMoviePlayerError();
        return l_2.a;
    }

    public MoviePlayerErrorCallback() {
        super(0);
    }
}
