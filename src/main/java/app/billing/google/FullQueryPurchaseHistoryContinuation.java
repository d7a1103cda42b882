/*
 * Carries the state of BillingClientLifecycle's purchase-history query across its suspension
 * points, so the method can resume where it stopped. Each resume stores the delivered value, marks
 * the label and calls getPurchaseHistory on the same lifecycle, passing this object back in.
 */
package app.billing.google;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle;

/**
 * fullQueryPurchaseHistory() 호출 시의 continuation 값을 저장하는 클래스
 */
@DebugMetadata(c = "kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle", f = "BillingClientLifecycle.kt", l = {140, 143}, m = "fullQueryPurchaseHistory")
public final class FullQueryPurchaseHistoryContinuation extends ContinuationImpl {
    // Target of every resume; fixed at construction.
    public final BillingClientLifecycle lifecycle;
    public Object rawResult;
    public int labelBits;
    public String skuTypeName;
    public Serializable skuType;
    public HashMap skuMap;
    public HashMap purchasesBySku;
    // Partial result kept alive while the query waits between its two suspension points.
    public Object inProgressResult;

    @Override
    public final Object invokeSuspend(Object result) {
        this.rawResult = result;
        // Setting the sign bit flags the label as a resumption rather than a first call before the
        // method is re-entered.
        labelBits |= Integer.MIN_VALUE;
        return lifecycle.getPurchaseHistory(this);
    }

    public FullQueryPurchaseHistoryContinuation(BillingClientLifecycle lifecycle, Continuation<? super FullQueryPurchaseHistoryContinuation> completion) {
        super((Continuation) completion);
        this.lifecycle = lifecycle;
    }
}
