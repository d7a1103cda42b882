package handlers;

import android.app.Activity;

import kr.co.sysavan.moreapps.MoreAppsView;

import moreapps.CloseResult;

/** Closing the more-apps page shown as its own screen finishes that screen. */
public final class MoreAppsCloseHandler implements MoreAppsView.OnCloseHandler {
    public final Activity activity;

    public MoreAppsCloseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(MoreAppsView view, CloseResult result) {
        activity.finish();
    }
}
