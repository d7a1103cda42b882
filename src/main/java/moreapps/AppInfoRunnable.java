/*
 * Opens one app entry described by a JSON object. A lazy sequence maps the flags false then true
 * through UrlSchemeMapper, drops blank strings, parses the rest to Uris and keeps the Uris that
 * pass UriTextMapper. Only the first survivor is taken, so the true flag is mapped only when the
 * false one yields nothing. That Uri is tried with AppLinks.launchApp, then with
 * WebPageOpener.open. If both fail or no Uri survives, the store page for store_id is opened
 * through MarketHelper, and the result sets the view's pendingAppInfo.
 */
package moreapps;

import android.net.Uri;

import applink.AppLinks;

import browser.WebPageOpener;

import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.moreapps.NonBlankFilter;
import kr.co.sysavan.moreapps.StringToUri;
import kr.co.sysavan.moreapps.UriTextMapper;
import kr.co.sysavan.moreapps.UrlSchemeMapper;
import kr.co.sysavan.sscore.MarketHelper;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import kotlin.text.StringsKt;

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
        Intrinsics.checkNotNullParameter(appInfo, "$appInfo");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(moreAppsView, "this$1");
        // Input that is not a JSONObject, including null after the checks, ends the run without
        // opening anything.
        JSONObject json = appInfo instanceof JSONObject ? (JSONObject) appInfo : null;
        if (json == null) {
            return;
        }
        Boolean[] flags = new Boolean[2];
        flags[0] = Boolean.FALSE;
        flags[1] = Boolean.TRUE;
        // Array order sets priority: the false-flag link is tried before the true-flag one.
        Sequence flagSequence = kotlin.collections.ArraysKt.asSequence(flags);
        Sequence urls = SequencesKt.map(flagSequence, new UrlSchemeMapper(holder, json));
        Sequence filteredUrls = SequencesKt.filter(urls, NonBlankFilter.INSTANCE);
        Sequence uris = SequencesKt.map(filteredUrls, StringToUri.INSTANCE);
        Sequence filteredUris = SequencesKt.filter(uris, UriTextMapper.INSTANCE);
        java.util.Iterator iterator = filteredUris.iterator();
        // Pulling a single element stops the lazy pipeline, so later flags are never mapped.
        Uri uri = (Uri) (!iterator.hasNext() ? null : iterator.next());
        // Fall back to the store page when the link could not be opened
        if (!(uri != null && AppLinks.launchApp(uri, ""))
                && !(uri != null && WebPageOpener.open(uri))) {
            JSONObject appJson = (JSONObject) appInfo;
            String storeId = holder.getAppInfoString("store_id", appJson);
            // When the store id is blank, nothing is opened and pendingAppInfo is left
            // unchanged.
            if (!StringsKt.isBlank(storeId)) {
                MarketHelper.UtmParams params = new MarketHelper.UtmParams();
                String source = MarketHelper.UtmParams.Defaults.defaultSource();
                Intrinsics.checkNotNullParameter(source, "<set-?>");
                // The store link is tagged with the default UTM source and medium "moreapps".
                params.utmSource = source;
                params.utmMedium = "moreapps";
                kotlin.Lazy shared = MarketHelper.logger;
                // A successful store open records appJson as pending, and a failed one clears it
                // to null.
                moreAppsView.pendingAppInfo = MarketHelper.openMarket(MarketHelper.getCurrentMarket(), storeId, true, params) ? appJson : null;
            }
        }
    }
}
