/*
 * Builds a launch URL from an app entry's "url_scheme" value, read through the bridge, as a
 * one-argument Kotlin function whose Boolean argument selects an "api" host.
 */
package kr.co.sysavan.moreapps;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class UrlSchemeMapper extends Lambda implements Function1 {
    public final MoreAppsView.AppBridge bridge;
    public final JSONObject appInfo;

    public UrlSchemeMapper(MoreAppsView.AppBridge appBridge, JSONObject appInfo_) {
        super(1);
        bridge = appBridge;
        appInfo = appInfo_;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must be a Boolean, and a null argument fails on unboxing.
        boolean forApi = ((Boolean) p1).booleanValue();
        String scheme = this.bridge.getAppInfoString("url_scheme", appInfo);
        if (StringsKt.isBlank(scheme)) {
            scheme = "";
        } else if (!StringsKt.contains(scheme, "://", false)) {
            StringBuilder builder = new StringBuilder();
            builder.append(scheme);
            if (forApi) {
                scheme = "://api";
            } else {
                scheme = "://";
            }
            builder.append(scheme);
            scheme = builder.toString();
        } else if (scheme.endsWith("://") && forApi) {
            StringBuilder builder = new StringBuilder();
            builder.append(scheme);

            scheme = "api";
            builder.append(scheme);
            scheme = builder.toString();
        }

        return scheme;
    }
}
