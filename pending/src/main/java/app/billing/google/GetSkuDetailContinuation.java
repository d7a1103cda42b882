/*
 * Holds the suspended state of GoogleBillingHelper.getSkuDetail between suspension points: the
 * helper, the last resumed value, the label bits and the sku id. On resumption it records the
 * result, sets the label's sign bit and re-enters getSkuDetail with null arguments and itself, so
 * that method restores its state from this object.
 */
package app.billing.google;

import continuation.ContinuationImpl;
import continuation.DebugMetadata;

import coroutines.Continuation;

@DebugMetadata(c = "kr.co.sysavan.pinkfongid.membership_google.GoogleBillingHelper", f = "GoogleBillingHelper.kt", l = {68}, m = "getSkuDetail")
public final class GetSkuDetailContinuation extends ContinuationImpl {
    public final GoogleBillingHelper helper;
    public Object rawResult;
    public int labelBits;
    public String skuId;

    @Override
    public final Object invokeSuspend(Object result) {
        this.rawResult = result;
        labelBits |= Integer.MIN_VALUE;
        return GoogleBillingHelper.getSkuDetail(helper, null, null, this);
    }

    public GetSkuDetailContinuation(GoogleBillingHelper helper, Continuation<? super GetSkuDetailContinuation> completion) {
        super((Continuation) completion);
        this.helper = helper;
    }
}
