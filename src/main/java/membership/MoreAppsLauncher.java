/*
 * Keeps an Activity and a test flag for the more-apps kids lock delegate, and adds no behaviour of
 * its own.
 */
package membership;

import android.app.Activity;

import kr.co.sysavan.moreapps.MoreAppsView;

public final class MoreAppsLauncher implements MoreAppsView.KidsLockDelegate {

    public final Activity activity;
    public final boolean test;

    public MoreAppsLauncher(Activity activity, boolean test) {
        this.test = test;
        this.activity = activity;
    }
}
