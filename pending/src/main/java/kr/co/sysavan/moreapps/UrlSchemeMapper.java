package kr.co.sysavan.moreapps;

import org.json.JSONObject;

import rb.l_2;

import sb.j_2;

import yb.h_2;
import yb.k_2;

public final class UrlSchemeMapper extends j_2 implements l_2 {
    public final MoreAppsView.AppBridge bridge;
    public final JSONObject appInfo;


    public UrlSchemeMapper(MoreAppsView.AppBridge appBridge, JSONObject appInfo_) {
        super(1);
        bridge = appBridge;
        appInfo = appInfo_;
    }

    @Override
    public final Object b(Object p1) {
        boolean forApi = ((Boolean) p1).booleanValue();
        String scheme = this.bridge.getAppInfoString("url_scheme", appInfo);
        if (h_2.q(scheme)) {
            scheme = "";
        } else if (!k_2.u(scheme, "://")) {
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
