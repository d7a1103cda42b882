/*
 * Pads the toolbar's left, top and right sides by the system bars and cutout combined. The insets
 * are returned unconsumed, so other views still receive them.
 */
package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kr.co.sysavan.moreapps.MoreAppsView;

/** Keeps the more-apps toolbar clear of the system bars and the display cutout. */
public final class ToolbarInsetsListener implements OnApplyWindowInsetsListener {
    public final MoreAppsView view;

    public ToolbarInsetsListener(MoreAppsView view) {
        this.view = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View toolbar, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // This replaces earlier side padding rather than adding to it. For example, a 24 px status
        // bar gives a top padding of 24, and the bottom is unchanged.
        toolbar.setPadding(bars.left, bars.top, bars.right, toolbar.getPaddingBottom());
        return insets;
    }
}
