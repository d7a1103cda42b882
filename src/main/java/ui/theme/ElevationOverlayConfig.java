/*
 * Reads the Material elevation overlay theme values from a Context once, at construction: whether
 * overlays are enabled, the overlay, accent and surface colors, and the screen density. All fields
 * are final.
 */
package ui.theme;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.color.MaterialColors;

import kr.co.sysavan.ssgamelib.R;

import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig {
    /**
     * Math.round gives 5L here, and the cast makes it 5.
     */
    public static final int ROUNDED_DEFAULT = (int) Math.round(5.1000000000000005);
    public final int accentColor;
    public final boolean enabled;
    public final float density;
    public final int overlayColor;

    public final int surfaceColor;

    public ElevationOverlayConfig(Context context) {

        TypedValue elevationOverlayEnabledTypedValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // type 18 is TypedValue.TYPE_INT_BOOLEAN
        boolean enabled = elevationOverlayEnabledTypedValue != null && elevationOverlayEnabledTypedValue.type == 18 && elevationOverlayEnabledTypedValue.data != 0;
        // Each color falls back to 0, which is fully transparent, when the theme lacks the
        // attribute.
        int overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        // Density is the display scale factor, for example 2.0 on a 320 dpi screen.
        float density = context.getResources().getDisplayMetrics().density;

        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

}
