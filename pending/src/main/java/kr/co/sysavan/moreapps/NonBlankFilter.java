package kr.co.sysavan.moreapps;

import rb.l_2;

import sb.j_2;

import yb.h_2;

public final class NonBlankFilter extends j_2 implements l_2 {
    public static final NonBlankFilter INSTANCE;

    @Override
    public final Object b(Object t) {
        String text = (String) t;
        return !h_2.q(text);
    }

    static {
        NonBlankFilter instance = new NonBlankFilter();
        INSTANCE = instance;
    }

    public NonBlankFilter() {
        super(1);
    }
}
