package membership;

import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams;

/**
 * 인앱 결제에 사용되는 Billing Client
 */
public interface BillingClient {

    /**
     * 인앱 상품에 대한 결제를 요청 합니다.
     */
    void purchase(MarketPurchaseParams param);

    /**
     * 구매 가능한 인앱 상품 정보를 요청 합니다.
     */
    void querySkuDetails(SkuDetailParams param);

    /**
     * 기 구매 항목에 대한 정보를 재요청합니다.
     */
    void restore(RestoreParams params);

    /**
     * 구매 완료한 특정 아이템을 소비 처리 요청 합니다.
     */
    void consume(ConsumeParams.Google consumeParams);
}
