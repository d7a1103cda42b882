/*
 * Trampoline activity that opens the "url" extra in a browser tab and finishes at once.
 * UrlLauncher builds a Custom Tabs intent, prefers Chrome when installed, and falls back to
 * WebPageOpener if the launch throws. showUrlDialog puts opening behind a KidsLockDialog whose
 * action is an OpenUrlTask, which in turn calls openCustomTab.
 */
package kr.co.sysavan.pinkfongid.membership.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;

import game.ui.KidsLockDialog;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.sscore.SSAppHolder;

import browser.WebPageOpener;

public final class CustomTabWebActivity extends AppCompatActivity {
    /**
     * Helper class for opening URLs in Chrome Custom Tabs.
     */
    public static final class UrlLauncher {
        @SuppressLint("WrongConstant")
        public static Object openCustomTab(Activity activity, String url) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false);
            // A fresh intent never has the session key, so it is always put; the key's presence,
            // even with a null binder, marks the intent as a Custom Tabs request.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle b = new Bundle();
                BundleCompat.putBinder(b, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(b);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            Bundle b2 = new Bundle();
            intent.putExtras(b2);
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 2);
            // Copies every extra set above onto the intent built by CustomTabsIntent.Builder,
            // which is the one actually launched.
            CustomTabsIntent builder = new CustomTabsIntent.Builder().build(); builder.intent.putExtras(intent);
            Uri uri = Uri.parse(url);
            // Prefer Chrome when it is installed
            if (SSAppHolder.getSharedApplication().getPackageManager().getLaunchIntentForPackage("com.android.chrome") != null) {
                builder.intent.setPackage("com.android.chrome");
            }
            // Holds Unit.INSTANCE after a successful launch, or a Result.Failure wrapping the
            // thrown exception.
            Object obj;
            try {
                builder.intent.setData(uri);
                ContextCompat.startActivity(activity, builder.intent, (Bundle) null);
                obj = Unit.INSTANCE;
            } catch (Throwable e) {
                obj = ResultKt.createFailure(e);
            }
            // The custom tab could not be opened; retry through the generic URI opener
            if (obj instanceof Result.Failure) {
                try {
                    Uri fallbackUri = Uri.parse(url);
                    WebPageOpener.open(fallbackUri);
                } catch (Throwable e) {
                    // A failure of the fallback opener is discarded, and its result is not kept.
                    ResultKt.createFailure(e);
                }
            }
            // Returns the first launch's outcome, so the caller sees a Failure even when the
            // fallback opener succeeded.
            return obj;
        }

        /**
         * Throws if url is null; with no activity passed and none tracked as current, it returns
         * without showing a dialog.
         */
        public static void showUrlDialog(Activity activity, String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            if (activity == null) {
                activity = ActivityTracker.getCurrentActivity();
                if (activity == null) {
                    return;
                }
            }
            // The dialog gets an OpenUrlTask that opens the url, plus a second callback that only
            // returns Unit.
            KidsLockDialog dialog = new KidsLockDialog(activity, new OpenUrlTask(activity, url), () -> Unit.INSTANCE);
            dialog.show();
        }
    }

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            UrlLauncher.openCustomTab(this, url);
        }
        finish();
    }
}
