package moreapps;

import android.net.Uri;

import be.UriUtils;

import ib.j_2;

import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.moreapps.NonBlankFilter;
import kr.co.sysavan.moreapps.StringToUri;
import kr.co.sysavan.moreapps.UriFilter;
import kr.co.sysavan.moreapps.UrlSchemeMapper;
import kr.co.sysavan.sscore.MarketHelper;

import org.json.JSONObject;

import sb.i_2;

import xb.c_2$a;
import xb.g_2;

import yb.h_2;

public final class AppInfoRunnable implements Runnable {
    public final Object $appInfo;
    public final MoreAppsView.AppBridge $holder;
    public final MoreAppsView this$0;

    public AppInfoRunnable(Object obj, MoreAppsView.AppBridge appBridge, MoreAppsView moreAppsView) {
        this.$appInfo = obj;
        this.$holder = appBridge;
        this.this$0 = moreAppsView;
    }

    @Override
    public final void run() {
        Object appInfo = this.$appInfo;
        MoreAppsView.AppBridge holder = this.$holder;
        MoreAppsView moreAppsView = this.this$0;
        i_2.f(appInfo, "$appInfo");
        i_2.f(holder, "this$0");
        i_2.f(moreAppsView, "this$1");
        // Anything other than a JSONObject is ignored.
        JSONObject json = appInfo instanceof JSONObject ? (JSONObject) appInfo : null;
        if (json == null) {
            return;
        }
        // Builds one candidate link per flag, FALSE first, then TRUE. That order decides which
        // link wins.
        Boolean[] flags = new Boolean[2];
        flags[0] = Boolean.FALSE;
        flags[1] = Boolean.TRUE;
        xb.d_2 flagSequence = g_2.L(flags);
        xb.i_2 urls = new xb.i_2<>(flagSequence, new UrlSchemeMapper(holder, json));
        // Blank strings, and URIs rejected by UriFilter, are dropped.
        xb.c_2 filteredUrls = new xb.c_2<>(urls, NonBlankFilter.instance);
        xb.i_2 uris = new xb.i_2<>(filteredUrls, StringToUri.instance);
        xb.c_2 filteredUris = new xb.c_2<>(uris, UriFilter.instance);
        c_2$a iterator = new c_2$a(filteredUris);
        // Only the first surviving URI is tried. Null means no candidate remained.
        Uri uri = (Uri) (!iterator.hasNext() ? null : iterator.next());
        // Fall back to the store page when the link could not be opened
        if (!(uri != null && UriUtils.tryLaunch(uri))
                && !(uri != null && UriUtils.tryOpen(uri, null, false, 7))) {
            JSONObject appJson = (JSONObject) appInfo;
            String storeId = holder.getAppInfoString("store_id", appJson);
            // When h_2.q is true for the store id, nothing is opened and launchedAppInfo is left
            // unchanged.
            if (!h_2.q(storeId)) {
                MarketHelper.UtmParams params = new MarketHelper.UtmParams();
                String source = MarketHelper.UtmParams.Defaults.defaultSource();
                i_2.f(source, "<set-?>");
                params.source = source;
                params.medium = "moreapps";
                j_2 shared = MarketHelper.shared;
                // Records the app only when the store opened. A failed attempt clears any earlier
                // value.
                moreAppsView.launchedAppInfo = MarketHelper.openStore(moreAppsView.hostActivity, storeId, true, params) ? appJson : null;
            }
        }
    }
}
