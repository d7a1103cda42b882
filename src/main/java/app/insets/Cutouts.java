package app.insets;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.view.DisplayCutoutCompat;

/** Whether a screen's content keeps clear of the display cutout. */
public final class Cutouts {
    private Cutouts() {}

    /** Only in landscape does the cutout sit at the left edge, where the padding goes. */
    public static boolean shouldInset(DisplayCutoutCompat cutout, Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && cutout.getSafeInsetLeft() > 0;
    }
}
