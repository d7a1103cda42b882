/*
 * Lists the supported stores, each with a class name and a market label, and holds the
 * process-wide current market. current starts as NOT_FOUND from the static block and changes only
 * through setCurrent.
 */
package kr.co.sysavan.pinkfongid.membership.data;

import membership.BillingClient;

public enum Market {
    /**
     *  구글 플레이
     *
     */
    GOOGLE_PLAY("kr.co.sysavan.pinkfongid.membership.Google", "googlemarket"),
    /**
     *  아마존
     *
     */
    AMAZON("kr.co.sysavan.pinkfongid.membership.Amazon", "amazon"),
    /**
     *  찾을 수 없음
     *
     */
    NOT_FOUND("NOT_FOUND!!", "NOT_FOUND!!");

    /**
     * Fully qualified class name; for GOOGLE_PLAY it names the Google provider class whose
     * getBillingManagerClass returns GoogleBillingManager.
     */
    private final String pkg;
    private final String marketName;
    public static BillingClient INSTANCE = null;

    public static final Market.Companion Companion = new Market.Companion();
    private static Market current;

    private Market(String pkg, String marketName) {
        this.pkg = pkg;
        this.marketName = marketName;
    }

    public final String getPkg() {
        return this.pkg;
    }

    public final String getMarketName() {
        return this.marketName;
    }

    public static final Market getCurrent() {
        return current;
    }

    public static final void setCurrent(Market current) {
        Market.current = current;
    }

    static {
        current = NOT_FOUND;
    }

    public static final class Companion {
    }
}
