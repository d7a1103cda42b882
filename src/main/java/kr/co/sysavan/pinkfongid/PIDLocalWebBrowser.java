/*
 * Opens the data URI of the launching intent in a FinestWebView screen with the progress bar,
 * menu, zoom item and cache turned off, then finishes itself. The new screen runs in the nested
 * activity, which intercepts any page load whose URL contains "oauth2-". It hands that URL back to
 * an activity of this app as a VIEW intent instead of loading it in the web view.
 */
package kr.co.sysavan.pinkfongid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import deeplink.FinestWebViewActivity;

import deeplink.FinestWebViewBuilder;

import listeners.WarningItem;

import listeners.WarningPresenter;

import java.util.List;

import kotlin.text.StringsKt;

public final class PIDLocalWebBrowser extends AppCompatActivity {

    public static final class PIDLocalWebBrowserImpl extends FinestWebViewActivity {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The match is case-sensitive, because ignoreCase is false.
            if (StringsKt.contains(url, "oauth2-", false)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Pinning the package keeps the intent inside this app. If nothing here
                    // handles it, startActivity throws, the exception is dropped, and the URL
                    // loads normally through super.
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                    return true;
                } catch (Exception ignore) { }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        FinestWebViewBuilder builder = new FinestWebViewBuilder(this);
        Boolean disabled = Boolean.FALSE;
        builder.showProgressIndicator = disabled;
        builder.showMenuItems = disabled;
        builder.showZoomControlsMenuItem = disabled;
        builder.cacheEnabled = disabled;
        builder.activityClass = PIDLocalWebBrowserImpl.class;
        // String.valueOf turns a missing data URI into the text "null" instead of throwing.
        builder.webViewUrl = String.valueOf(uri);
        builder.webViewTitle = null;
        // The identity hash gives this builder instance its key, which is also passed to
        // WarningPresenter.
        builder.key = System.identityHashCode(builder);
        if (!builder.listeners.isEmpty()) {
            Context listenerContext = builder.context;
            int key = builder.key;
            List<WarningItem> listeners = builder.listeners;
            new WarningPresenter(listenerContext, key, listeners);
        }
        Intent intent = new Intent(builder.context, builder.activityClass);
        // All settings travel into the new activity inside the builder, which is attached as the
        // "FinestWebView" extra.
        intent.putExtra("FinestWebView", builder);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.context.startActivity(intent);
        Context context = builder.context;
        // builder.context is this activity, so the builder's open animations always apply here.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(builder.animationOpenEnter, builder.animationOpenExit);
        }
        // Finishing right after launching keeps this launch-only activity off the back stack.
        finish();
    }
}
