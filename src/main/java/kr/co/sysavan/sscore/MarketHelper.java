/*
 * Picks an app store and opens an app's page in it. findMarket matches a package name or cmsId
 * against the keys of three known markets, or falls back to a CustomMarket. getCurrentMarket tries
 * the running app's package name first, then SSCore.getCmsId(). openMarket starts a store-specific
 * intent through the shared application and, if that fails, can open a web page instead. UtmParams
 * builds the query sent to the Play store as the referrer. Launch failures are logged and reported
 * as false.
 */
package kr.co.sysavan.sscore;

import android.content.Intent;
import android.net.Uri;

import java.util.Iterator;
import java.util.Locale;

public final class MarketHelper {
    /**
     * Built on first use by LoggerInitializer, which is the first time a launch failure has to be
     * logged.
     */
    public static final kotlin.Lazy logger = kotlin.LazyKt.lazy(LoggerInitializer.instance);

    public static abstract class Market2 {
        /**
         * findMarket compares this key against a lowercased name. The three built-in keys are
         * lowercase, so the match is case-insensitive.
         */
        public final String marketKey;

        public static final class AmazonMarket extends Market2 {
            public static final AmazonMarket INSTANCE = new AmazonMarket();

            public AmazonMarket() {
                super("amazon");
            }
        }

        /**
         * Stands for any market that is not recognised. openMarket never launches it and has no
         * web page for it, so openMarket always returns false for it.
         */
        public static final class CustomMarket extends Market2 {
            public CustomMarket(String marketKey) {
                super(marketKey);
            }
        }

        public static final class GooglePlayMarket extends Market2 {
            public static final GooglePlayMarket INSTANCE = new GooglePlayMarket();

            public GooglePlayMarket() {
                super("googlemarket");
            }
        }

        public static final class SamsungAppsMarket extends Market2 {
            public static final SamsungAppsMarket INSTANCE = new SamsungAppsMarket();

            public SamsungAppsMarket() {
                super("ssapps");
            }
        }

        public Market2(String marketKey) {
            this.marketKey = marketKey;
        }
    }

    public static final class UtmParams {
        /**
         * Empty medium and campaign values are left out of the query. An empty source is replaced
         * by defaultSource().
         */
        public String utmSource = "";
        public String utmMedium = "";
        public String utmCampaign = "";

        public final Uri addUtmParams(Uri uri) {
            Uri.Builder builder = uri.buildUpon();
            String source = this.utmSource;
            // A blank source, meaning empty or whitespace only, is replaced by the default.
            builder.appendQueryParameter("utm_source", kotlin.text.StringsKt.isBlank(source) ? Defaults.defaultSource() : source);
            // Medium and campaign are checked by length, not blankness, so a whitespace-only value
            // is still appended.
            if (this.utmMedium.length() > 0) {
                builder.appendQueryParameter("utm_medium", this.utmMedium);
            }
            if (this.utmCampaign.length() > 0) {
                builder.appendQueryParameter("utm_campaign", this.utmCampaign);
            }
            return builder.build();
        }

        public static final class Defaults {
            // "app_" plus the package name without the vendor prefix and the Google Play suffix
            public static String defaultSource() {
                String packageName = SSAppHolder.getSharedApplication().getPackageName();
                if (kotlin.text.StringsKt.startsWith(packageName, "kr.co.sysavan.", false)) {
                    // 14 is the length of "kr.co.sysavan." and 21 that of
                    // "_android_googlemarket".
                    packageName = packageName.substring(14);
                }
                // This suffix check runs whether or not the prefix was removed. For example,
                // "com.example.bar" stays as it is and gives "app_com.example.bar", while the
                // vendor prefix followed by "foo_android_googlemarket" gives "app_foo".
                if (packageName.endsWith("_android_googlemarket")) {
                    packageName = packageName.substring(0, packageName.length() - 21);
                }
                return "app_" + packageName;
            }
        }
    }

    public static final Market2 findMarket(String cmsIdOrPackageName) {
        Object found;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cmsIdOrPackageName, "cmsIdOrPackageName");
        // Lowercasing with Locale.ROOT makes the match independent of the device locale.
        String lowerCase = cmsIdOrPackageName.toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // The list order decides ties, because the first match wins: GooglePlay, then Amazon, then
        // SamsungApps.
        Iterable markets = kotlin.collections.CollectionsKt.listOf(new Market2[]{Market2.GooglePlayMarket.INSTANCE, Market2.AmazonMarket.INSTANCE, Market2.SamsungAppsMarket.INSTANCE});
        Iterator it = markets.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            // The first pass needs the key right after an underscore. For example,
            // "foo_android_googlemarket" contains "_googlemarket".
            if (kotlin.text.StringsKt.contains(lowerCase, "_" + ((Market2) found).marketKey, false)) {
                break;
            }
        }
        Market2 market = (Market2) found;
        // The second pass accepts the key anywhere. For example, "com.example.ssapps.foo" matches
        // SamsungApps.
        if (market == null) {
            Object match = null;
            for (Object candidate : markets) {
                if (kotlin.text.StringsKt.contains(lowerCase, ((Market2) candidate).marketKey, false)) {
                    match = candidate;
                    break;
                }
            }
            market = (Market2) match;
            if (market == null) {
                // If neither pass matched, the key is the text after the last underscore of the
                // input, not lowercased, or the whole input if it has no underscore. For example,
                // "foo_mystore" gives CustomMarket("mystore").
                market = new Market2.CustomMarket(kotlin.text.StringsKt.substringAfterLast(cmsIdOrPackageName, "_", cmsIdOrPackageName));
            }
        }
        return market;
    }

    public static final boolean openMarket(Market2 market, String marketAppId, boolean openWebFallback, UtmParams utmParams) {
        String url;
        String encodedQuery;
        boolean opened;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(market, "market");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(marketAppId, "marketAppId");
        boolean result = true;
        if (market instanceof Market2.GooglePlayMarket) {
            try {
                // The UTM fields are applied to an empty Uri and only its encoded query is kept. A
                // null utmParams, or no query at all, gives an empty referrer, which is then left
                // out.
                if (utmParams != null) {
                    Uri uri = Uri.EMPTY;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "EMPTY");
                    encodedQuery = utmParams.addUtmParams(uri).getEncodedQuery();
                    if (encodedQuery == null) {
                        encodedQuery = "";
                    }
                } else {
                    encodedQuery = "";
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(805306368);
                Uri parse = Uri.parse("https://play.google.com/store/apps/details");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parse, "parse(this)");
                Uri.Builder buildUpon = parse.buildUpon();
                buildUpon.appendQueryParameter("id", marketAppId);
                if (!kotlin.text.StringsKt.isBlank(encodedQuery)) {
                    // The whole UTM query becomes the value of one parameter, and
                    // appendQueryParameter encodes it again. So its '&' and '=' arrive
                    // percent-encoded inside the referrer.
                    buildUpon.appendQueryParameter("referrer", encodedQuery);
                }
                intent.setData(buildUpon.build());
                // Limiting the intent to this package keeps other handlers from taking it. If the
                // package is missing, startActivity throws, the error is logged, and the result is
                // false.
                intent.setPackage("com.android.vending");
                SSAppHolder.getSharedApplication().startActivity(intent);
                opened = true;
            } catch (Exception e) {
                ((Logger) logger.getValue()).logError("", (Throwable) e);
                opened = false;
            }
        } else if (market instanceof Market2.SamsungAppsMarket) {
            try {
                Intent intent2 = new Intent();
                // This intent carries only data and no action, so its target depends on what
                // handles the samsungapps scheme.
                intent2.setData(Uri.parse("samsungapps://ProductDetail/" + marketAppId));
                intent2.addFlags(805306368);
                SSAppHolder.getSharedApplication().startActivity(intent2);
                opened = true;
            } catch (Exception e2) {
                ((Logger) logger.getValue()).logError("", (Throwable) e2);
                opened = false;
            }
        } else if (market instanceof Market2.AmazonMarket) {
            try {
                Intent intent3 = new Intent();
                // An id with a dot is sent as a package name (p=), and one without a dot as an
                // asin value.
                if (kotlin.text.StringsKt.contains(marketAppId, ".", false)) {
                    url = "amzn://apps/android?p=" + marketAppId;
                } else {
                    url = "amzn://apps/android?asin=" + marketAppId;
                }
                intent3.setData(Uri.parse(url));
                intent3.addFlags(805306368);
                SSAppHolder.getSharedApplication().startActivity(intent3);
                opened = true;
            } catch (Exception e3) {
                ((Logger) logger.getValue()).logError("", (Throwable) e3);
                opened = false;
            }
        } else if (!(market instanceof Market2.CustomMarket)) {
            // A Market2 subclass other than the four nested ones ends up here and throws instead
            // of returning.
            throw new kotlin.NoWhenBranchMatchedException();
        } else {
            // A CustomMarket is never launched directly.
            opened = false;
        }
        // The web fallback runs only when the direct launch failed and the caller asked for it.
        // Otherwise the result is whether the direct launch succeeded.
        if (opened || !openWebFallback) {
            result = opened;
        } else {
            if (market instanceof Market2.GooglePlayMarket) {
                url = "https://market.android.com/details?id=" + marketAppId;
            } else if (market instanceof Market2.SamsungAppsMarket) {
                // SamsungAppsMarket and CustomMarket have no web page, so their empty url leaves
                // the result false.
                url = "";
            } else if (market instanceof Market2.AmazonMarket) {
                if (kotlin.text.StringsKt.contains(marketAppId, ".", false)) {
                    url = "https://www.amazon.com/gp/mas/dl/android?p=" + marketAppId;
                } else {
                    url = "https://www.amazon.com/gp/mas/dl/android?asin=" + marketAppId;
                }
            } else {
                url = "";
            }
            result = false;
            if (!(url.length() == 0)) {
                try {
                    Uri parse2 = Uri.parse(url);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parse2, "parse(this)");
                    Intent intent4 = new Intent("android.intent.action.VIEW", parse2);
                    intent4.addFlags(805306368);
                    SSAppHolder.getSharedApplication().startActivity(intent4);
                    // The result is true only when the browser intent was started without
                    // throwing.
                    result = true;
                } catch (Exception e4) {
                    ((Logger) logger.getValue()).logError("", (Throwable) e4);
                }
            }
        }
        return result;
    }

    public static final Market2 getCurrentMarket() {
        String packageName = SSAppHolder.getSharedApplication().getPackageName();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageName, "appctx.packageName");
        Market2 market = findMarket(packageName);
        // A known market found in the package name wins. Otherwise the cmsId decides, and that can
        // still give a CustomMarket.
        return market instanceof Market2.CustomMarket ? findMarket(SSCore.getCmsId()) : market;
    }
}
