package ui;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

/** The membership product list screen. */
public class MembershipFragment extends Fragment {
    /** Lets a button act once per second at most, so a double tap does not run its action twice. */
    public final ClickGuard clickGuard = new ClickGuard();
    /** The page reload follows the same guard. */
    public final ClickGuard refreshPolicy = clickGuard;

    public static final class ClickGuard {
        private long lastClick;

        public boolean canClick() {
            long now = SystemClock.elapsedRealtime();
            if (lastClick != 0 && now - lastClick < 1000L) return false;
            lastClick = now;
            return true;
        }

        public boolean isRefreshable() {
            return canClick();
        }
    }
}
