/*
 * Device and window helpers built on the shared application or a given context. getScreenSize
 * picks its measurement by API level. On API 30 and up it uses window metrics; below that it uses
 * the activity's visible frame, the default display size or the real display size. toHttpsUrl
 * upgrades http links, isTvDevice asks the UI mode service, and hideSystemBars uses either the
 * insets controller or a legacy visibility flag mask, depending on API level.
 */
package kr.co.sysavan.sscore;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;

public final class DeviceUtils {
    public static final int sdkInt = Build.VERSION.SDK_INT;
    /**
     * Computed on first access and then kept, so later changes to the display density are not
     * picked up.
     */
    public static final kotlin.Lazy density = kotlin.LazyKt.lazy(DensityProvider.INSTANCE);

    /**
     * Returns a Pair of width then height in pixels; excludeSystemBars chooses between the usable
     * area and the full size.
     */
    public static kotlin.Pair getScreenSize(Context context, boolean excludeSystemBars) {
        int width;
        int height;
        Object systemService = androidx.core.content.ContextCompat.getSystemService(context, WindowManager.class);
        // Throws if the context offers no WindowManager.
        kotlin.jvm.internal.Intrinsics.checkNotNull(systemService);
        WindowManager windowManager = (WindowManager) systemService;
        Point point = new Point();
        if (sdkInt >= 30) {
            WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentWindowMetrics, "wm.currentWindowMetrics");
            WindowInsets windowInsets = currentWindowMetrics.getWindowInsets();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(windowInsets, "metrics.windowInsets");
            // Only navigation bars and display cutouts are subtracted; the status bar is not part
            // of this inset mask.
            Insets insets = windowInsets.getInsets(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(insets, "windowInsets.getInsets(\n…utout()\n                )");
            if (excludeSystemBars) {
                width = insets.right + insets.left;
            } else {
                width = 0;
            }
            if (excludeSystemBars) {
                height = insets.top + insets.bottom;
            } else {
                height = 0;
            }
            Rect bounds = currentWindowMetrics.getBounds();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bounds, "metrics.bounds");
            // Example: bounds of 1080x2400 with insets left 0, right 0, top 80 and bottom 126 give
            // 1080x2194; without excludeSystemBars the result is the full 1080x2400.
            point.set(bounds.width() - width, bounds.height() - height);
        } else if (excludeSystemBars) {
            // Below API 30 only an Activity has a window to measure; any other context falls back
            // to the default display size.
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null) {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                point.set(rect.width(), rect.height());
            } else {
                windowManager.getDefaultDisplay().getSize(point);
            }
        } else {
            // Full physical display size, including the areas that system bars cover.
            windowManager.getDefaultDisplay().getRealSize(point);
        }
        return new kotlin.Pair<>(Integer.valueOf(point.x), Integer.valueOf(point.y));
    }

    public static final String toHttpsUrl(String url) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        if (sdkInt < 24) {
            return url;
        }
        Uri parse = Uri.parse(url);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parse, "parse(this)");
        // Plain http links are upgraded to https, except those of the CMS host.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(parse.getAuthority(), "cms.appstudio.example") && kotlin.jvm.internal.Intrinsics.areEqual(parse.getScheme(), "http")) {
            // The scheme test is exact, so only lower-case http is upgraded; the host, path and
            // query stay as they were.
            url = parse.buildUpon().scheme("https").build().toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(url, "uri.buildUpon().scheme(\"https\").build().toString()");
        }
        return url;
    }

    public static boolean isTvDevice() {
        int sdk = Build.VERSION.SDK_INT;
        boolean isTv = false;
        if (sdk >= 21) {
            Object result;
            try {
                Object systemService = androidx.core.content.ContextCompat.getSystemService(SSAppHolder.getSharedApplication(), UiModeManager.class);
                kotlin.jvm.internal.Intrinsics.checkNotNull(systemService);
                // A current mode type of 4 is the only value that yields true; below API 21 the
                // query is skipped and the answer stays false.
                if (((UiModeManager) systemService).getCurrentModeType() == 4) {
                    isTv = true;
                }
                result = isTv;
            } catch (Throwable th) {
                // A missing UiModeManager makes checkNotNull throw, and that lands here as well.
                result = kotlin.ResultKt.createFailure(th);
            }
            // Any failure while querying the UI mode counts as "not a TV".
            isTv = (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
        }
        return isTv;
    }

    public static void hideActivitySystemBars(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        Window window = activity.getWindow();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(window, "activity.window");
        hideSystemBars(window);
    }

    public static void hideSystemBars(Window window) {
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                // Content is laid out edge to edge before the bars are hidden.
                window.setDecorFitsSystemWindows(false);
                WindowInsetsController insetsController = window.getInsetsController();
                // Without an insets controller nothing gets hidden, although the edge-to-edge
                // layout is already in effect.
                if (insetsController != null) {
                    insetsController.setSystemBarsBehavior(2);
                    insetsController.hide(WindowInsets.Type.systemBars());
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
            } catch (Throwable th) {
                // Any error while hiding is caught and dropped, so the caller never sees it.
                kotlin.ResultKt.createFailure(th);
            }
        } else {
            // Before API 30 a single combined visibility flag mask is set on the decor view.
            window.getDecorView().setSystemUiVisibility(5894);
        }
    }
}
