/*
 * Shows a page of other apps in a WebView under a toolbar with a progress bar and a retry panel,
 * and lets that page call native code through AppBridge. The constructor inflates the layout and
 * wires each view; onAttachedToWindow then loads startUrl, so it must be set before the view is
 * attached. The page's install, open and close requests share one click throttle and are posted to
 * the view's message queue instead of running on the calling thread. While attached,
 * ActivityOnResumeChecker tells the page on each process resume whether the app in pendingAppInfo
 * is now installed.
 */
package kr.co.sysavan.moreapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import appinfo.PackageInfoKt;

import applink.AppLinks;

import databinding.MoreappsViewBinding;

import deeplink.ActionRunnable;

import insets.ToolbarInsetsListener;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.sysavan.sscore.ElapsedTimer;
import kr.co.sysavan.sscore.MarketHelper;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.ssgamelib.R;

import listeners.MoreAppsRetryListener;

import moreapps.AppInfoRunnable;
import moreapps.ClickHandler;
import moreapps.CloseResult;
import moreapps.LoggerHolder;

import androidx.core.view.ViewCompat;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import tasks.ShowMoreAppsTask;

import wendu.dsbridge.clone.DWebView;

import wrappers.NamedTask;

import kotlin.text.StringsKt;

public final class MoreAppsView extends ConstraintLayout {

    /**
     * Declares no methods; a delegate is only stored and returned by the setter and getter below.
     */
    public interface KidsLockDelegate {
    }

    public static final int DEFAULT_VALUE = (int) 0L;

    public final MoreappsViewBinding binding;

    public final MarketHelper.Market2 marketInfo;

    /**
     * Shared by installOrLaunchApp, openUrl and closePage: each acts only when hasElapsed(2.0F)
     * holds and then restarts the timer, so a second request from the page inside that window is
     * dropped, even when it is a different action.
     */
    public final ElapsedTimer clickThrottle = new ElapsedTimer(false);

    /**
     * Empty until set; only onAttachedToWindow reads it, so a value set while the view is attached
     * is not loaded until the next attach.
     */
    public String startUrl;

    public MoreAppsView.KidsLockDelegate kidsLockDelegate;

    public final ActivityOnResumeChecker resumeChecker = new ActivityOnResumeChecker();

    /**
     * Read and cleared by ActivityOnResumeChecker.onResume; null means there is nothing to report.
     */
    public JSONObject pendingAppInfo;

    public OnCloseHandler onCloseHandler;

    /**
     * One instance, registered with the WebView in the constructor and also used by the resume
     * checker to test installation.
     */
    public final AppBridge bridge = new AppBridge();

    public boolean autoLoad;

    public MoreAppsView(Context context) {
        super(context);
        this.marketInfo = MarketHelper.getCurrentMarket();
        this.autoLoad = true;
        this.startUrl = "";
        this.setFocusableInTouchMode(true);
        // Inflated without attaching and then added by hand; the inflated root is cast to
        // ConstraintLayout further down, so the layout's root must be one.
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.moreapps_view, this, false);
        this.addView(rootView);
        // Holds the id of the view that was not found when the checks below fail.
        int missingId = R.id.centerLayout;
        // Each lookup runs only if the one before it succeeded, and missingId is moved ahead just
        // before it; e.g. if centerLayout, close and divider exist but dwebview does not, the
        // chain stops with missingId set to R.id.dwebview for the exception below.
        if ((LinearLayout) rootView.findViewById(R.id.centerLayout) != null) {
            missingId = R.id.close;
            AppCompatImageButton closeButton = (AppCompatImageButton) rootView.findViewById(R.id.close);
            if (closeButton != null) {
                missingId = R.id.divider;
                View divider = rootView.findViewById(R.id.divider);
                if (divider != null) {
                    missingId = R.id.dwebview;
                    DWebView dwebview = (DWebView) rootView.findViewById(R.id.dwebview);
                    if (dwebview != null) {
                        missingId = R.id.network_error_layout;
                        RelativeLayout networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.network_error_layout);
                        if (networkErrorLayout != null) {
                            missingId = R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                            if (progressBar != null) {
                                missingId = R.id.retry;
                                AppCompatButton retryButton = (AppCompatButton) rootView.findViewById(R.id.retry);
                                if (retryButton != null) {
                                    missingId = R.id.title;
                                    // The title and toolbar_and_divider views are only checked for
                                    // presence; neither is kept in the binding.
                                    if ((TextView) rootView.findViewById(R.id.title) != null) {
                                        missingId = R.id.toolbar_and_divider;
                                        if ((LinearLayout) rootView.findViewById(R.id.toolbar_and_divider) != null) {
                                            missingId = R.id.toolbarLayout;
                                            RelativeLayout toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.toolbarLayout);
                                            if (toolbarLayout != null) {
                                                ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                                this.binding = new MoreappsViewBinding(closeButton,
                                                        divider,
                                                        dwebview,
                                                        networkErrorLayout,
                                                        progressBar,
                                                        retryButton,
                                                        toolbarLayout);
                                                closeButton.setOnClickListener(new ClickHandler(0, this));
                                                // The error panel starts hidden; PageWebViewClient
                                                // shows it on a main-frame load error and hides it
                                                // again when a real page starts.
                                                networkErrorLayout.setVisibility(View.GONE);
                                                dwebview.setWebViewClient(this.new PageWebViewClient());
                                                // Exposes AppBridge's @JavascriptInterface methods
                                                // to the page through DWebView's namespace map.
                                                dwebview.javaScriptNamespaceInterfaces.put("", this.bridge);
                                                dwebview.setWebChromeClient(new WebChromeClient() {
                                                    @Override
                                                    public final void onProgressChanged(WebView webView, int newProgress) {
                                                        super.onProgressChanged(webView, newProgress);
                                                        // A finished load resets the bar instead of leaving
                                                        // it full: a progress of 40 shows 40, a progress of
                                                        // 100 shows 0.
                                                        MoreAppsView.this.binding.progressBar.setProgress(newProgress == 100 ? 0 : newProgress);
                                                    }
                                                });
                                                retryButton.setOnClickListener(new MoreAppsRetryListener(this, 1));
                                                ViewCompat.setOnApplyWindowInsetsListener(toolbarLayout, new ToolbarInsetsListener(this));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup failed; the message names the resource of missingId, e.g. the
        // retry button's id when only that button is absent.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId))
        );
    }

    public final void setStartUrl(String value) {
        this.startUrl = value;
    }

    public final String getStartUrl() {
        return this.startUrl;
    }

    public final OnCloseHandler getOnCloseMoreAppsHandler() {
        return this.onCloseHandler;
    }

    public final void setOnCloseMoreAppsHandler(final OnCloseHandler handler) {
        this.onCloseHandler = handler;
    }

    public final void setShowKidsLockDelegate(final MoreAppsView.KidsLockDelegate delegate) {
        this.kidsLockDelegate = delegate;
    }

    public final KidsLockDelegate getShowKidsLockDelegate() {
        return kidsLockDelegate;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        LoggerHolder.logger.logDebug("onAttachedToWindow", null);

        // Added here and removed in onDetachedFromWindow, so resume checks run only while the view
        // is attached.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this.resumeChecker);

        // Loads startUrl on every attach, so a view that is detached and attached again starts the
        // page over.
        this.binding.dwebview.loadUrl(this.startUrl);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoggerHolder.logger.logDebug("onDetachedFromWindow", null);

        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().removeObserver(this.resumeChecker);
    }

    public final class AppBridge {
        /**
         * Prefers a per-market value: with market key M and key url_scheme it reads M_url_scheme,
         * falls back to url_scheme, and gives an empty string when neither is present.
         */
        public final String getAppInfoString(String key, JSONObject appInfo) {
            String fallback = appInfo.optString(key);
            StringBuilder marketKey = new StringBuilder();
            marketKey.append(marketInfo.marketKey);
            marketKey.append('_');
            marketKey.append(key);
            return appInfo.optString(marketKey.toString(), fallback);
        }

        @JavascriptInterface
        public final void installOrLaunchApp(Object appInfo_) {
            // A call inside the throttle window is ignored and does not restart the timer.
            if (!clickThrottle.hasElapsed(2.0F)) {
                return;
            } else {
                clickThrottle.restart();
                MoreAppsView moreApps = MoreAppsView.this;
                // The work is posted to the view's queue because JavaScript interface methods are
                // called on a WebView background thread, not the UI thread.
                AppInfoRunnable task = new AppInfoRunnable(appInfo_, this, moreApps);
                moreApps.post(new NamedTask(moreApps, task, "installOrLaunchApp", 1));
            }
        }

        @JavascriptInterface
        public final JSONObject getHostSystemInfo(Object appInfo) throws JSONException {
            String appVersion = PackageInfoKt.getPackageInfo(SSAppHolder.getSharedApplication()).versionName;
            JSONObject sysInfo = new JSONObject();
            sysInfo.put("market", marketInfo.marketKey);
            sysInfo.put("os", "android");
            sysInfo.put("os_version", Build.VERSION.RELEASE.toString());
            sysInfo.put("model", Build.MODEL);
            sysInfo.put("app_bundle_or_pkg", getContext().getPackageName());
            sysInfo.put("app_version", appVersion);
            return sysInfo;
        }

        @JavascriptInterface
        public final boolean checkAppInstalled(Object appInfo_) {
            Object result;
            try {
                JSONObject appInfo = (JSONObject) appInfo_;
                // Tries the plain scheme first, then its "api" variant.
                kotlin.sequences.Sequence apiFlags = kotlin.collections.ArraysKt.asSequence(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
                UrlSchemeMapper schemeMapper = new UrlSchemeMapper(this, appInfo);
                // The sequence is lazy, so the api variant is built and tested only when the plain
                // scheme is not found; a blank scheme counts as not installed.
                Iterator schemes = kotlin.sequences.SequencesKt.map(apiFlags, schemeMapper).iterator();
                boolean installed = false;
                while (schemes.hasNext()) {
                    String scheme = (String) schemes.next();
                    boolean canOpen;
                    if (!StringsKt.isBlank(scheme)) {
                        Uri uri = Uri.parse(scheme);
                        canOpen = AppLinks.isInstalled(uri, "");
                    } else {
                        canOpen = false;
                    }
                    if (canOpen) {
                        installed = true;
                        break;
                    }
                }
                result = installed;
            } catch (Throwable error) {
                result = kotlin.ResultKt.createFailure(error);
            }
            // A failure recorded by the catch is reported as false; otherwise the flag found above
            // is returned.
            return (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
        }

        @JavascriptInterface
        public final void openUrl(Object appInfo_) {
            // Same throttle rule as installOrLaunchApp, except that the timer is restarted after
            // the task is posted.
            if (clickThrottle.hasElapsed(2.0F)) {
                ActionRunnable action = new ActionRunnable(1, appInfo_);
                MoreAppsView.this.post(new NamedTask(MoreAppsView.this, action, "openUrl", 1));
                clickThrottle.restart();
            }
        }

        @JavascriptInterface
        public final boolean closePage(Object appInfo_) throws JSONException {
            Bundle bundle;
            JSONObject nextAction;
            if (!MoreAppsView.this.clickThrottle.hasElapsed(2.0F)) {
                return false;
            } else {
                LoggerHolder.logger.logDebug("closePage " + appInfo_, (Throwable) null);
                bundle = new Bundle();
                // A JSONObject argument is copied key by key into the bundle as strings, e.g.
                // {action: x} gives a bundle with action=x.
                if (((appInfo_ instanceof JSONObject) ? (JSONObject) appInfo_ : null) != null) {
                    nextAction = (JSONObject) appInfo_;
                    Iterator<String> keys = nextAction.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = nextAction.getString(key);
                        bundle.putString(key, value);
                    }
                } else {
                    // Neither a JSONObject nor a String, such as null: ShowMoreAppsTask is posted
                    // with no CloseResult and the method returns early.
                    if (((appInfo_ instanceof String) ? (String) appInfo_ : null) == null) {
                        MoreAppsView view = MoreAppsView.this;
                        view.post(new ShowMoreAppsTask(1, view, null));
                        MoreAppsView.this.clickThrottle.restart();
                        return true;
                    }
                    // A plain string becomes the bundle's action entry, so closePage with x ends
                    // the same as {action: x}.
                    bundle.putString("action", (String) appInfo_);
                }
            }

            CloseResult result = new CloseResult(bundle);
            MoreAppsView.this.post(new ShowMoreAppsTask(1, MoreAppsView.this, result));
            MoreAppsView.this.clickThrottle.restart();
            return true;
        }
    }

    /**
     * Receives the view and the close result; stored and returned through
     * setOnCloseMoreAppsHandler and getOnCloseMoreAppsHandler.
     */
    public interface OnCloseHandler {
        void handle(MoreAppsView view, CloseResult result);
    }

    public final class PageWebViewClient extends WebViewClient {
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // onReceivedError loads about:blank itself; skipping that URL here keeps the error
            // panel visible over the blank page, while any real page hides it again.
            if (!Intrinsics.areEqual(url, "about:blank")) {
                binding.networkErrorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the page itself failing blanks it; an image or script of a loaded page does not.
            if (!request.isForMainFrame()) return;

            // The blank page replaces the failed one behind the error panel until retry loads
            // something else.
            binding.dwebview.loadUrl("about:blank");
            binding.networkErrorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView load every link itself inside this view.
            return false;
        }
    }

    /**
     * Registered with the process lifecycle between attach and detach; only onResume does any
     * work.
     */
    public final class ActivityOnResumeChecker implements DefaultLifecycleObserver {
        // Tells the page about the pending app once it turns out to be installed.
        @Override
        public final void onResume(LifecycleOwner owner) {
            MoreAppsView moreApps = MoreAppsView.this;
            JSONObject appInfo = moreApps.pendingAppInfo;
            if (appInfo != null) {
                // checkAppInstalled gives false on malformed input, so a bad pending entry is
                // simply dropped below.
                if (moreApps.bridge.checkAppInstalled(appInfo)) {
                    DWebView webView = MoreAppsView.this.binding.dwebview;
                    Object[] args = new Object[]{MoreAppsView.this.pendingAppInfo};
                    synchronized (webView) {
                        // The callID increment and the queue-or-evaluate choice happen together
                        // under the WebView's lock, giving each call its own id.
                        DWebView.CallInfo dispatchMessage = new DWebView.CallInfo(++webView.callID, args);
                        ArrayList<DWebView.CallInfo> queuedCalls = webView.callInfoList;
                        // Calls are queued while the list exists, otherwise they are evaluated right away.
                        if (queuedCalls != null) {
                            queuedCalls.add(dispatchMessage);
                        } else {
                            String script = String.format("window._handleMessageFromNative(%s)", dispatchMessage.toString());
                            webView.runOnMainThread(new wendu.dsbridge.clone.EvaluateJavascriptTask(webView, script));
                        }
                    }
                }
                // Cleared whether or not the app was found, so each pending entry is checked on
                // one resume only.
                MoreAppsView.this.pendingAppInfo = null;
            }
        }

        @Override
        public final void onCreate(LifecycleOwner owner) {
        }

        @Override
        public final void onStart(LifecycleOwner owner) {
        }

        @Override
        public final void onPause(LifecycleOwner owner) {
        }

        @Override
        public final void onStop(LifecycleOwner owner) {
        }

        @Override
        public final void onDestroy(LifecycleOwner owner) {
        }
    }
}
