package kr.co.sysavan.pinkfongid.membership;

import kr.co.sysavan.pinkfongid.membership_google.GoogleBillingManager;

import membership.BillingManagerProvider;

/**
 * 지원되는 Market의 종류
 */
public final class Google implements BillingManagerProvider {
    /**
     * BillingManager 지정.
     * BillingManagerProvider 인터페이스는 getBillingManagerClass() 함수 호출로
     * Class를 반환하므로 목표로 하는 BillingManager의 Class를 외부로 전달.
     */
    public final Class<?> billingManagerClass = GoogleBillingManager.class;

    /**
     * @inheritDoc
     */
    @Override
    public final Class<?> getBillingManagerClass() {
        // Returns the stored field, so every call yields GoogleBillingManager's Class and nothing
        // is instantiated here.
        return billingManagerClass;
    }
}
