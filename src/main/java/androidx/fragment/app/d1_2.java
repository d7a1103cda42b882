package androidx.fragment.app;

import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's locale helper (relocated here by the shrinker under this name): the codes that the log, push and
 * promotion requests send.
 */
public final class d1_2 {
    private d1_2() {
    }

    /** Country code of the app's locale, e.g. "KR". */
    public static String b() {
        return Locale.getDefault().getCountry();
    }

    /** Language code of the app's locale, e.g. "ko". */
    public static String c() {
        return Locale.getDefault().getLanguage();
    }

    /** Language code of the device (system) locale. */
    public static String d() {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }
}
