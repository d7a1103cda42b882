/*
 * Keeps the locals of BillingClientLifecycle.queryPurchases alive across its suspension points:
 * the sku details map, the purchases map and an intermediate state value. Each resume stores the
 * delivered value, flags the label and calls queryPurchases again with this object so it can
 * continue from the saved state.
 */
package app.billing.google;

import java.util.HashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle;

/**
 * queryPurchases() 호출 시의 continuation 값을 저장하는 클래스
 */
@DebugMetadata(c = "kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle", f = "BillingClientLifecycle.kt", l = {125, 130}, m = "queryPurchases")
public final class QueryPurchasesContinuation extends ContinuationImpl {
    public final BillingClientLifecycle lifecycle;
    public Object rawResult;
    public int labelBits;
    public HashMap skuDetailsMap;
    public HashMap purchasesMap;
    // Intermediate value held between the method's two suspension points.
    public Object state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.rawResult = result;
        // The sign bit tells the re-entered method that it is resuming, not starting fresh.
        labelBits |= Integer.MIN_VALUE;
        return lifecycle.queryPurchases(this);
    }

    public QueryPurchasesContinuation(BillingClientLifecycle lifecycle, Continuation<? super QueryPurchasesContinuation> completion) {
        super((Continuation) completion);
        this.lifecycle = lifecycle;
    }
}
