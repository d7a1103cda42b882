/*
 * Zero-argument function holding an activity and a URL; invoking it opens the URL through
 * UrlLauncher.openCustomTab. It is handed to KidsLockDialog by showUrlDialog, so the URL opens
 * only when the dialog runs it.
 */
package kr.co.sysavan.pinkfongid.membership.ui;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.ActivityTracker;

public final class OpenUrlTask extends Lambda implements Function0 {
    public final String url;
    public final Activity activity;

    @Override
    public final Object invoke() {
        int i = CustomTabWebActivity.REQUEST_CODE;
        String url = this.url;
        Activity activity = this.activity;
        // The null check on url happens when the task runs, not when it is constructed.
        Intrinsics.checkNotNullParameter(url, "url");
        // With no stored activity it uses the tracker's current one, and does nothing if there is
        // none.
        if (activity == null) {
            activity = ActivityTracker.getCurrentActivity();
            if (activity != null) {
                CustomTabWebActivity.UrlLauncher.openCustomTab(activity, url);
            }
        } else {
            CustomTabWebActivity.UrlLauncher.openCustomTab(activity, url);
        }
        return Unit.INSTANCE;
    }

    public OpenUrlTask(Activity activity, String url) {
        super(0);
        this.url = url;
        this.activity = activity;
    }
}
