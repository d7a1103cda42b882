package listeners;

import android.view.View;

import kr.co.sysavan.moreapps.MoreAppsView;

/** The more-apps view's retry button (kind 1): loads the start page again after a load error. */
public final class MoreAppsRetryListener implements View.OnClickListener {
    public final MoreAppsView view;
    public final int kind;

    public MoreAppsRetryListener(MoreAppsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        view.binding.dwebview.loadUrl(view.getStartUrl());
    }
}
