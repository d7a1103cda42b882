/*
 * Immutable pair of a billing response and the purchases that came with it, compared and hashed by
 * value. billingResult must be non-null, while purchases may be null, and equals, hashCode and
 * toString all handle that null.
 */
package app.billing.google;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseResult {
    public final BillingResult billingResult;
    public final List<Purchase> purchases;

    public int hashCode() {
        // Combines both fields as billingResult hash times 31 plus the list hash, or plus 0 when
        // purchases is null; a billing hash of 2 with no purchases gives 62.
        int result = this.billingResult.hashCode() * 31;
        List<Purchase> purchases = this.purchases;
        return result + (purchases != null?purchases.hashCode():0);
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("PurchaseResult(billingResult=").append(this.billingResult).append(", purchases=").append(this.purchases).append(")");
        return builder.toString();
    }

    public boolean equals(Object other) {
        // Identity short-circuits to true; otherwise both fields are compared with a null-safe
        // equality, so two results with null purchases and equal billing results are equal.
        if(this != other) {
            if(other instanceof PurchaseResult) {
                PurchaseResult result = (PurchaseResult)other;
                if(Intrinsics.areEqual(this.billingResult, result.billingResult) && Intrinsics.areEqual(this.purchases, result.purchases)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public PurchaseResult(BillingResult billingResult, List<Purchase> purchases) {
        // Fails immediately on a null billingResult, which hashCode and toString rely on.
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        this.billingResult = billingResult;
        this.purchases = purchases;
    }
}
