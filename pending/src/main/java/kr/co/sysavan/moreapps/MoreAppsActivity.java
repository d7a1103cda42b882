package kr.co.sysavan.moreapps;

import android.os.Bundle;

import handlers.MoreAppsCloseHandler;

public final class MoreAppsActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public MoreAppsActivity() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MoreAppsView view = new MoreAppsView(this);
        setContentView(view);
        // The close handler is attached after the view becomes the content, and it gets this
        // activity.
        view.setOnCloseMoreAppsHandler(new MoreAppsCloseHandler(this));
    }
}
