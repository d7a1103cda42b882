/*
 * Thin static wrappers over Toast and resource lookups; both toasts use the short duration.
 */
package androidx.lifecycle;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/** The membership screens' toast and resource helper. */
public final class UiUtils {
    /**
     * The private constructor stops callers from creating instances, since every member is static.
     */
    private UiUtils() {}

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id instead of text, and Toast resolves it against the given context.
     */
    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static float getDimension(View view, int resId) {
        return view.getResources().getDimension(resId);
    }
}
