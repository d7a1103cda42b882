/*
 * A shared Kotlin function object mapping a Uri to the boolean that AppLinks.isInstalled returns
 * for it, the same call checkAppInstalled makes on each parsed scheme.
 */
package kr.co.sysavan.moreapps;

import android.net.Uri;

import applink.AppLinks;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class UriTextMapper extends Lambda implements Function1 {
    public static final UriTextMapper INSTANCE;

    @Override
    public final Object invoke(Object value) {
        Uri uri = (Uri) value;
        return AppLinks.isInstalled(uri, "");
    }

    static {
        UriTextMapper instance = new UriTextMapper();
        INSTANCE = instance;
    }

    public UriTextMapper() {
        super(1);
    }
}
