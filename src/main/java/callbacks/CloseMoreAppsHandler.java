package callbacks;

import android.view.ViewGroup;

import kr.co.sysavan.moreapps.MoreAppsView;

import moreapps.CloseResult;

/** Closing the more-apps overlay removes it from the game's screen, then hands the result on. */
public final class CloseMoreAppsHandler implements MoreAppsView.OnCloseHandler {
    public final MoreAppsView.OnCloseHandler next;

    public CloseMoreAppsHandler(MoreAppsView.OnCloseHandler next) {
        this.next = next;
    }

    @Override
    public void handle(MoreAppsView view, CloseResult result) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        next.handle(view, result);
    }
}
