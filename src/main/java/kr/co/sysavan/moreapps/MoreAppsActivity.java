/*
 * An activity whose whole content is a MoreAppsView with its start URL taken from the moreapps_url
 * string resource, plus a close handler built with this activity.
 */
package kr.co.sysavan.moreapps;

import android.os.Bundle;

import handlers.MoreAppsCloseHandler;

import kr.co.sysavan.ssgamelib.R;

public final class MoreAppsActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public MoreAppsActivity() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MoreAppsView view = new MoreAppsView(this);
        view.setStartUrl(getString(R.string.moreapps_url));
        setContentView(view);
        view.setOnCloseMoreAppsHandler(new MoreAppsCloseHandler(this));
    }
}
