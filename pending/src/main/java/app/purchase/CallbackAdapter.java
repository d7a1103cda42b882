package app.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.s_2;

import app.insets.Cutouts;

import h4.p;
import h4.z1;

import kr.co.sysavan.pinkfongid.PinkfongIDActivityResultLauncher;

import n0.c2_2;
import n0.z;

import x5.o_2;

/**
 * @see PinkfongIDActivityResultLauncher.ShowProfile
 * @see ProductObserver
 */
public final class CallbackAdapter implements Observer, z, o_2.a_2, ActivityResultCallback {

    /**
     * Each callback casts this object to a different type. An instance must only be used through
     * the interface matching what it was built with, or the cast throws ClassCastException.
     */
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    // PinkfongIDActivityResultLauncher
    @Override
    public void onActivityResult(Object obj) {
        PinkfongIDActivityResultLauncher.ShowProfile self = (PinkfongIDActivityResultLauncher.ShowProfile) target;
        ActivityResult result = (ActivityResult) obj;
        // Runs on every result; the result code and data are ignored.
        self.profileCallback.invoke();
    }

    @Override
    public void b(Object obj) {
        p target = (p) this.target;
        ((z1.c_2) obj).V(target);
    }

    @Override
    public void onChanged(Object obj) {
        ProductObserver self = (ProductObserver) target;
        Integer it = (Integer) obj;
        s_2.i(((ProductObserver<?>) self).activity, it);
    }

    @Override
    public c2_2 d(
            View view, c2_2 windowInsets) {
        View target = ((View) this.target);

        n0.d_2 cutout = windowInsets.a.e();
        if (cutout != null) {
            Context context = target.getContext();
            int displayCutout = Cutouts.shouldInset(cutout, context) ? cutout.a() : 0;
            int leftInset = displayCutout;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            // Padding is the cutout inset minus the left margin, but never below the margin. For
            // example, inset 80 and margin 16 give 64, while inset 0 and margin 16 give 16.
            int padding = leftInset - (marginLayoutParams != null ? marginLayoutParams.leftMargin : 0);
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
            view.setPadding(Math.max(padding, marginLayoutParams2 != null ? marginLayoutParams2.leftMargin : 0), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        // Insets are returned unchanged after adjusting the padding.
        return windowInsets;
    }
}
