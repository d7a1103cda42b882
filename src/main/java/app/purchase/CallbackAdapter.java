/*
 * One adapter class serves four callback interfaces, and each method casts the shared target to
 * the type it needs. The activity-result callback runs a ShowProfile's profile callback. The
 * listener event passes a DeviceInfo to onDeviceInfoChanged. The observer shows an Integer message
 * on a ProductObserver's activity, and the insets listener pads a view for a display cutout. An
 * instance works only through the interface that matches its target; any other call throws
 * ClassCastException.
 */
package app.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.UiUtils;

import app.insets.Cutouts;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Player;

import kr.co.sysavan.pinkfongid.PinkfongIDActivityResultLauncher;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * @see PinkfongIDActivityResultLauncher.ShowProfile
 * @see ProductObserver
 */
public final class CallbackAdapter implements Observer, OnApplyWindowInsetsListener, ListenerSet.Event, ActivityResultCallback {

    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    // PinkfongIDActivityResultLauncher
    @Override
    public void onActivityResult(Object obj) {
        PinkfongIDActivityResultLauncher.ShowProfile self = (PinkfongIDActivityResultLauncher.ShowProfile) target;
        ActivityResult result = (ActivityResult) obj;
        self.profileCallback.invoke();
    }

    @Override
    public void invoke(Object obj) {
        DeviceInfo target = (DeviceInfo) this.target;
        ((Player.Listener) obj).onDeviceInfoChanged(target);
    }

    @Override
    public void onChanged(Object obj) {
        ProductObserver self = (ProductObserver) target;
        Integer it = (Integer) obj;
        // ProductObserver.observeMessages registers this adapter on intEventView, so each Integer
        // emitted there is shown as a message.
        UiUtils.showMessage(((ProductObserver<?>) self).activity, it);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(
            View view, WindowInsetsCompat windowInsets) {
        View target = ((View) this.target);

        DisplayCutoutCompat cutout = windowInsets.getDisplayCutout();
        if (cutout != null) {
            Context context = target.getContext();
            // The left inset is the cutout's safe left inset only when Cutouts.shouldInset allows
            // it, and zero otherwise.
            int displayCutout = Cutouts.shouldInset(cutout, context) ? cutout.getSafeInsetLeft() : 0;

            int leftInset = displayCutout;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            int padding = leftInset - (marginLayoutParams != null ? marginLayoutParams.leftMargin : 0);
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
            // Left padding is max(inset minus left margin, left margin): an inset of 80 with a
            // margin of 16 gives 64, and an inset of 0 with a margin of 16 gives 16. Without
            // margin params the margin counts as 0. The insets are returned unchanged.
            view.setPadding(Math.max(padding, marginLayoutParams2 != null ? marginLayoutParams2.leftMargin : 0), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        return windowInsets;
    }
}
