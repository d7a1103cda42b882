package kr.co.sysavan.cocos2dx.common;

import ib.l_2;

import sb.j_2;

public final class MoviePlayerPrepareCallback extends j_2 implements rb.a_2 {
    public final int result;
    public final int extra;

    @Override
    public final Object j() {
        MoviePlayerProxy proxy = MoviePlayerProxy.INSTANCE;
        int result = this.result;
        // Only a result of 0 counts as success, and the raw result is still passed on. For
        // example, result 3 sends (false, 3, extra).
        proxy.nativeNotifyOnPrepareComplete(result == 0, result, this.extra);
        return l_2.a;
    }

    public MoviePlayerPrepareCallback(int result, int extra) {
        super(0);
        this.result = result;
        this.extra = extra;
    }
}
