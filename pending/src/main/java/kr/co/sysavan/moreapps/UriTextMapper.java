package kr.co.sysavan.moreapps;

import android.net.Uri;

import apputil.UriUtils;

import rb.l_2;

import sb.j_2;

public final class UriTextMapper extends j_2 implements l_2 {
    public static final UriTextMapper INSTANCE;

    @Override
    public final Object b(Object value) {
        Uri uri = (Uri) value;
        return UriUtils.resolve(uri, "");
    }

    static {
        UriTextMapper instance = new UriTextMapper();
        INSTANCE = instance;
    }

    public UriTextMapper() {
        super(1);
    }
}
