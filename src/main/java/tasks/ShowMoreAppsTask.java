package tasks;

import android.view.View;

import kr.co.sysavan.moreapps.MoreAppsView;

import moreapps.CloseResult;

/** Posted when the more-apps page closes (kind 1, view a MoreAppsView): hands the result to the view's close handler. */
public final class ShowMoreAppsTask implements Runnable {
    public final int kind;
    public final View view;
    public final CloseResult result;

    public ShowMoreAppsTask(int kind, View view, CloseResult result) {
        this.kind = kind;
        this.view = view;
        this.result = result;
    }

    @Override
    public void run() {
        MoreAppsView moreApps = (MoreAppsView) view;
        MoreAppsView.OnCloseHandler handler = moreApps.getOnCloseMoreAppsHandler();
        if (handler != null) {
            handler.handle(moreApps, result);
        }
    }
}
