/*
 * Runnable that grows the target's touch area by 15 px on each side and installs it as
 * parentView's TouchDelegate. It reads the target's hit rectangle at the time it runs.
 */
package game.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class TouchAreaExpander implements Runnable {
    public final View target;
    public final View parentView;
    public final int touchSlop;

    public TouchAreaExpander(ImageView target , View parentView) {
        this.target = target ;
        this.parentView = parentView;
        // A fixed 15 px, the same for the vertical and horizontal growth.
        this.touchSlop = 15;
    }

    @Override
    public final void run() {
        View $this$increaseTouchScale = this.target;
        final int topBottom = this.touchSlop;
        final int leftRight = this.touchSlop;
        Intrinsics.checkNotNullParameter($this$increaseTouchScale, "$this_increaseTouchScale");
        Intrinsics.checkNotNullParameter(this.parentView, "$parent");
        final Rect rect = new Rect();
        // getHitRect gives the target's bounds in its parent's coordinates.
        $this$increaseTouchScale.getHitRect(rect);
        // For example, a hit rect of 100,100,140,140 becomes 85,85,155,155.
        rect.top    -= topBottom;
        rect.bottom += topBottom;
        rect.left   -= leftRight;
        rect.right  += leftRight;
        // A view holds one TouchDelegate, so this replaces any delegate parentView already had.
        this.parentView.setTouchDelegate(new TouchDelegate(rect, $this$increaseTouchScale));
    }
}
