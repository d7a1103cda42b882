/*
 * A shared Kotlin function object that turns its string argument into an android.net.Uri with
 * Uri.parse, usable as a sequence mapping step.
 */
package kr.co.sysavan.moreapps;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class StringToUri extends Lambda implements Function1 {
    public static final StringToUri INSTANCE;

    @Override
    public final Object invoke(Object value) {
        String text = (String) value;
        Uri uri = Uri.parse(text);
        return uri;
    }

    static {
        StringToUri instance = new StringToUri();
        INSTANCE = instance;
    }

    public StringToUri() {
        super(1);
    }
}
