/*
 * Describes a POST request that sends IAPReceipts together with headers, the caller's logged-in
 * flag, and the market name and application id captured once at construction. There are no flag
 * bits here: both global values are always read, so HelperRegistry.applicationId must be set
 * before any ReceiptRequest is created. equals, hashCode and toString cover all five fields, so
 * two requests built from the same inputs in the same market compare equal.
 */
package kr.co.sysavan.pinkfongid.membership.data.request.restapi;



import kr.co.sysavan.pinkfongid.membership.data.Headers;
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts;
import kr.co.sysavan.pinkfongid.membership.data.Market;

import membership.HelperRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiptRequest extends PostRequest<IAPReceipts> {
    private final Headers header;
    private final IAPReceipts body;
    private final boolean isLoggedIn;
    private final String marketName;
    private final String applicationId;

    public ReceiptRequest(Headers header, IAPReceipts body, boolean isLoggedIn) {
        String marketName = Market.getCurrent().getMarketName();
        String applicationId = HelperRegistry.applicationId;
        // An unset registry id aborts construction with UninitializedPropertyAccessException, so
        // applicationId is never null in a constructed object; the throw null below is never
        // reached.
        if (applicationId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationId");
            throw null;
        }

        this.header = header;
        this.body = body;
        this.isLoggedIn = isLoggedIn;
        this.marketName = marketName;
        this.applicationId = applicationId;
    }

    public final Headers getHeader() {
        return this.header;
    }

    public final IAPReceipts getBody() {
        return this.body;
    }

    public final boolean isLoggedIn() {
        return this.isLoggedIn;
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
            if (other instanceof ReceiptRequest) {
                ReceiptRequest request = (ReceiptRequest)other;
                if (Intrinsics.areEqual(this.header, request.header) && Intrinsics.areEqual(this.body, request.body) && this.isLoggedIn == request.isLoggedIn && Intrinsics.areEqual(this.marketName, request.marketName) && Intrinsics.areEqual(this.applicationId, request.applicationId)) {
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
        // Each step multiplies the running hash by 31 before the next field is added, and the
        // boolean contributes 1 or 0. header, body and marketName are dereferenced directly, so
        // this requires them to be non-null, whereas equals accepts null through
        // Intrinsics.areEqual.
        int hash = this.header.hashCode() * 31;
        hash = (this.body.hashCode() + hash) * 31;

        int loggedIn = this.isLoggedIn ? 1 : 0;

        hash = (hash + loggedIn) * 31;
        hash = (hash + this.marketName.hashCode()) * 31;
        return this.applicationId.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ReceiptRequest(header=")
                         .append(this.header)
                         .append(", body=")
                         .append(this.body)
                         .append(", isLoggedIn=")
                         .append(this.isLoggedIn)
                         .append(", marketName=")
                         .append(this.marketName)
                         .append(", applicationId=").append(this.applicationId).append(')').toString();
    }
}
