/*
 * Builds the parameters for a product lookup. It holds a token and a pre-live flag from the
 * caller, plus the application id, market name and device language, all read from global state
 * once in the constructor. Because those three are snapshots, a request keeps the values in force
 * when it was built, even if the market or locale changes later. getEnvironment turns the flag
 * into "test" or "live". All five fields take part in equals and hashCode.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;



import java.util.Locale;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.Token;

import membership.HelperRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class ProductRequest implements Request {
    private final Token token;
    private final boolean isPreLive;
    private final String applicationId;
    private final String market;
    private final String lang;

    public ProductRequest(Token token, boolean isPreLive) {
        super();
        // HelperRegistry.applicationId must be set before any ProductRequest is constructed. If it
        // is not, throwUninitializedPropertyAccessException throws, so the following throw null is
        // never reached.
        String applicationId = HelperRegistry.applicationId;
        if (applicationId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("applicationId");
            throw null;
        } else {
            String market = Market.getCurrent().getMarketName();
            // Stores the default locale's language code as read at construction time, not when the
            // request is sent.
            String lang = Locale.getDefault().getLanguage();
            Intrinsics.checkNotNullExpressionValue(lang, "getDefault().language");
            // The current market's name must be non-null, or construction fails here.
            Intrinsics.checkNotNullParameter(market, "market");
            this.token = token;
            this.isPreLive = isPreLive;
            this.applicationId = applicationId;
            this.market = market;
            this.lang = lang;
        }
    }

    @Override
    public final int hashCode() {
        // Fields are combined in the order token, flag (1 or 0), applicationId, market, lang, with
        // a multiply by 31 between each step.
        int result = this.token.hashCode();
        result *= 31;
        result += this.isPreLive ? 1 : 0;
        result *= 31;
        result = (result + this.applicationId.hashCode()) * 31;
        result = (result + this.market.hashCode()) * 31;
        result += this.lang.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ProductRequest(token=").append(this.token)
                .append(", isPreLive=").append(this.isPreLive)
                .append(", applicationId=").append(this.applicationId)
                .append(", market=").append(this.market)
                .append(", lang=").append(this.lang).append(')').toString();
    }

    public final String getApplicationId() {
        return this.applicationId;
    }

    public final String getLang() {
        return this.lang;
    }

    public final String getMarket() {
        return this.market;
    }

    public final String getEnvironment() {
        // isPreLive true gives "test"; false gives "live".
        return this.isPreLive ? "test" : "live";
    }

    public final Token getToken() {
        return this.token;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == (other)) {
            return true;
        } else if (!(other instanceof ProductRequest)) {
            return false;
        } else {
            ProductRequest request = (ProductRequest) other;
            if (!Intrinsics.areEqual(this.token, request.token)) {
                return false;
            } else if (this.isPreLive != request.isPreLive) {
                return false;
            } else if (!Intrinsics.areEqual(this.applicationId, request.applicationId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.market, request.market)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.lang, request.lang);
            }
        }
    }

    public final boolean isPreLive() {
        return this.isPreLive;
    }
}
