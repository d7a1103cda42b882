package schedule;

import android.view.View;

import eventpopup.EventPopup;

import rb.l_2;

import sb.i_2;
import sb.r_2;

// Ignores clicks that come within 1000 ms of the last handled one.
public final class SafeClickListener implements View.OnClickListener {
    /**
     * lastClickTime.t holds the last handled click time in ms. Listeners that share one holder are
     * throttled together.
     */
    public final r_2 lastClickTime;

    public final l_2 onClickAction;
    public final View view;

    public SafeClickListener(r_2 lastClickTime, final EventPopup.ClickListenerAdapter onClickAction, final View view) {
        this.lastClickTime = lastClickTime;
        this.onClickAction = onClickAction;
        this.view = view;
    }

    @Override
    public final void onClick(final View it) {
        final r_2 lastClickTime = this.lastClickTime;
        final l_2 onClick = this.onClickAction;
        final View $this$setOnSafeClickListener = this.view;
        i_2.f(lastClickTime, "$lastClickTime");
        i_2.f(onClick, "$onClick");
        i_2.f($this$setOnSafeClickListener, "$this_setOnSafeClickListener");
        final long currentTime = System.currentTimeMillis();
        // The check is strict. With the last click at 5000, a click at 6000 is dropped and one at
        // 6001 runs. This is wall-clock time, so setting the clock back blocks clicks until it
        // passes the stored time.
        if (currentTime - lastClickTime.t > 1000L) {
            lastClickTime.t = currentTime;
            onClick.b($this$setOnSafeClickListener);
        }
    }
}
