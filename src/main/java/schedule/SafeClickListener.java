/*
 * Holds the shared click-time holder, the action and the view. On each click it reads the current
 * wall-clock time and compares it with the holder. Only a click past the gap records the new time
 * and runs the action with the stored view.
 */
package schedule;

import android.view.View;

import app.eventpopup.ScaledBitmapView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Ignores clicks that come within 1000 ms of the last handled one.
public final class SafeClickListener implements View.OnClickListener {
    /**
     * lastClickTime.element holds the last handled click time in ms. Listeners that share one holder are
     * throttled together.
     */
    public final Ref.LongRef lastClickTime;

    public final Function1 onClickAction;
    public final View view;

    public SafeClickListener(Ref.LongRef lastClickTime, final ScaledBitmapView.ClickListenerAdapter onClickAction, final View view) {
        this.lastClickTime = lastClickTime;
        this.onClickAction = onClickAction;
        this.view = view;
    }

    @Override
    public final void onClick(final View it) {
        final Ref.LongRef lastClickTime = this.lastClickTime;
        final Function1 onClick = this.onClickAction;
        final View $this$setOnSafeClickListener = this.view;
        Intrinsics.checkNotNullParameter(lastClickTime, "$lastClickTime");
        Intrinsics.checkNotNullParameter(onClick, "$onClick");
        Intrinsics.checkNotNullParameter($this$setOnSafeClickListener, "$this_setOnSafeClickListener");
        final long currentTime = System.currentTimeMillis();
        // Example: after a handled click at 5000, a click at 5800 is ignored, 6001 is handled, and
        // exactly 6000 is ignored because the comparison is strict; a holder that starts at 0 lets
        // the first click through.
        if (currentTime - lastClickTime.element > 1000L) {
            // The time is recorded before the action runs, so a click made during a slow action is
            // also throttled.
            lastClickTime.element = currentTime;
            // The action gets the view stored at construction, not the clicked view passed in as
            // it.
            onClick.invoke($this$setOnSafeClickListener);
        }
    }
}
