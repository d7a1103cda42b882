/*
 * Builds the HTTP header map for a request. Each instance starts from a copy of the shared static
 * default headers and, when given an access token, adds a bearer Authorization entry. The string
 * constants name the header keys. Equality and hashing look only at the token, not at the map.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class Headers {
    private final String accessToken;
    private final Map<String, String> headerMap;

    /**
     * Shared by all instances and handed out mutable by getDefaultHeaders; entries put here appear
     * in every Headers built afterwards but not in ones already built.
     */
    private static final Map<String, String> defaultHeaders = new LinkedHashMap<String, String>();

    public static final Headers.Companion Companion;

    static {
        Companion = new Headers.Companion();
    }

    public Headers() {
        this(null);
    }

    public Headers(String accessToken) {
        this.accessToken = accessToken;
        // Copying keeps this instance's map independent of later changes to the defaults; the copy
        // is a HashMap, so the defaults' insertion order is not kept.
        Map<String, String> headers = new HashMap<String, String>(defaultHeaders);

        if (accessToken != null) {
            // Put after the copy, so it replaces any default Authorization entry. Example: token
            // "abc" gives the value "Bearer abc".
            headers.put("Authorization", "Bearer " + accessToken);
        }

        this.headerMap = headers;
    }

    public static final Map getDefaultHeaders() {
        return defaultHeaders;
    }

    public final Map<String, String> getHeaderMap() {
        return this.headerMap;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Headers(accessToken=");
        builder.append(this.accessToken);
        builder.append(')');

        return builder.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Headers)) {
            return false;
        }

        Headers o = (Headers) other;
        // Two instances built with the same token at different times can hold different maps yet
        // still compare equal.
        if (!Objects.equals(this.accessToken, o.accessToken)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.accessToken == null ? 0 : this.accessToken.hashCode();
    }

    public static final class Companion {
    }

    public static final String AUTHORIZATION = "Authorization";

    public static final String TIMEZONE = "pfm-timezone";

    public static final String OS = "pfm-os";

    public static final String OS_VER = "pfm-os_ver";

    public static final String COUNTRY = "pfm-country";

    public static final String LANG = "pfm-lang";

    public static final String APP_VER = "pfm-app_ver";

    public static final String PKG_NAME = "pfm-app_pkg_name";
}
