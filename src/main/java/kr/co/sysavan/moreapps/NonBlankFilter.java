/*
 * A shared Kotlin function object that returns true when its string argument holds at least one
 * non-whitespace character, false for an empty or whitespace-only one.
 */
package kr.co.sysavan.moreapps;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class NonBlankFilter extends Lambda implements Function1 {
    public static final NonBlankFilter INSTANCE;

    @Override
    public final Object invoke(Object t) {
        String text = (String) t;
        return !StringsKt.isBlank(text);
    }

    static {
        NonBlankFilter instance = new NonBlankFilter();
        INSTANCE = instance;
    }

    public NonBlankFilter() {
        super(1);
    }
}
