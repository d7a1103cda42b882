package ui;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.membership.interactive.ProductViewModelImpl;

/** The membership product list screen. */
public class MembershipFragment extends Fragment {
    /** Lets a button act once per second at most, so a double tap does not run its action twice. */
    public final ClickGuard clickGuard = new ClickGuard();
    /** The page reload follows the same guard. */
    public final ClickGuard refreshPolicy = clickGuard;

    /** The shop's view model, shared with the activity that shows this screen. */
    public ProductViewModelImpl getViewModel() {
        return new ViewModelProvider(requireActivity()).get(ProductViewModelImpl.class);
    }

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
