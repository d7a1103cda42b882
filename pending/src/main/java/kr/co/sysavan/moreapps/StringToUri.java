package kr.co.sysavan.moreapps;

import android.net.Uri;

import rb.l_2;

import sb.j_2;

public final class StringToUri extends j_2 implements l_2 {
    public static final StringToUri INSTANCE;

    @Override
    public final Object b(Object value) {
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
