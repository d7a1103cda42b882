/*
 * Builds an immutable GET request description for owned items. It holds the request headers, an
 * optional rgToken, and two values read from global state when the caller's flag bits ask for
 * them. The constructor reads the current Market and HelperRegistry.applicationId once, so later
 * changes to either do not affect an existing request. queryMap is only ever set to null, yet it
 * still takes part in equals, hashCode and toString. Two requests are therefore equal only when
 * all five fields match.
 */
package kr.co.sysavan.pinkfongid.membership.data.request.restapi;



import java.util.Map;

import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.Market;

import membership.HelperRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class OwnedItemRequest extends GetRequest {
    private final Headers header;
    private final Map<String, String> queryMap;
    private final String rgToken;
    private final String marketName;
    private final String applicationId;

    // Bits 4, 8 and 16 of defaults select the default rgToken (null), the current market name and the application id.
    public OwnedItemRequest(Headers header, String rgToken, int defaults) {
        // Example: defaults = 12 sets bits 4 and 8 but not 16, so rgToken becomes null, marketName
        // is the current market's name and applicationId stays null. A caller-supplied rgToken
        // survives only when bit 4 is clear.
        if ((defaults & 4) != 0) {
            rgToken = null;
        }

        String marketName;
        if ((defaults & 8) != 0) {
            marketName = Market.getCurrent().getMarketName();
        } else {
            marketName = null;
        }

        String applicationId;
        // With bit 16 set, an unset registry id fails construction with
        // UninitializedPropertyAccessException instead of storing null; the throw null after that
        // call is never reached.
        if ((defaults & 16) != 0) {
            applicationId = HelperRegistry.applicationId;
            if (applicationId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationId");
                throw null;
            }
        } else {
            applicationId = null;
        }

        this.header = header;
        this.queryMap = null;
        this.rgToken = rgToken;
        this.marketName = marketName;
        this.applicationId = applicationId;
    }

    // Unusable default constructor; always throws.
    public OwnedItemRequest() {
        throw null;
    }

    public final Headers getHeader() {
        return this.header;
    }

    public final String getRgToken() {
        return this.rgToken;
    }

    public final String getMarketName() {
        return this.marketName;
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OwnedItemRequest) {
                OwnedItemRequest request = (OwnedItemRequest)other;
                if (Intrinsics.areEqual(this.header, request.header) && Intrinsics.areEqual(this.queryMap, request.queryMap) && Intrinsics.areEqual(this.rgToken, request.rgToken) && Intrinsics.areEqual(this.marketName, request.marketName) && Intrinsics.areEqual(this.applicationId, request.applicationId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Each field is added to the running hash, which is multiplied by 31 before the next
        // field, and a null field counts as 0. header is dereferenced directly, so hashCode
        // requires a non-null header while equals does not.
        int hash = this.header.hashCode() * 31;
        Map<String, String> queryMap = this.queryMap;
        hash = (hash + (queryMap != null ? queryMap.hashCode() : 0)) * 31;
        String rgToken = this.rgToken;
        hash = (hash + (rgToken != null ? rgToken.hashCode() : 0)) * 31;
        hash = (hash + (this.marketName != null ? this.marketName.hashCode() : 0)) * 31;
        return (this.applicationId != null ? this.applicationId.hashCode() : 0) + hash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("OwnedItemRequest(header=")
                         .append(this.header)
                         .append(", queryMap=")
                         .append(this.queryMap)
                         .append(", rgToken=")
                         .append(this.rgToken)
                         .append(", marketName=")
                         .append(this.marketName)
                         .append(", applicationId=").append(this.applicationId).append(')').toString();
    }
}
