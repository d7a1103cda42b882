/*
 * Google Play implementation of BillingClient. It checks that each request is the Google variant
 * of its params and forwards it to one GoogleBillingHelper. That helper wraps a
 * BillingClientLifecycle shared by the whole process, created on first use under a lock on its
 * companion and registered as an observer of the process lifecycle. querySkuDetails and purchase
 * call the helper directly, while restore and consume launch coroutines in the helper's scope and
 * return straight away. Params of a non-Google type fail with IllegalArgumentException.
 */
package kr.co.sysavan.pinkfongid.membership_google;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.billing.google.CachedQueryPurchaseHistoryCoroutineKt;
import app.billing.google.ConsumeCoroutineKt;
import app.billing.google.FullQueryPurchaseHistoryCoroutineKt;
import app.billing.google.GoogleBillingHelper;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import errors.UnknownMarketParams;

import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams;

import membership.BillingClient;

public final class GoogleBillingManager implements BillingClient {
    /**
     * Each manager owns its own helper, but all helpers share the single BillingClientLifecycle
     * instance.
     */
    public final GoogleBillingHelper billingFlow;

    public GoogleBillingManager(Context app) {
        BillingClientLifecycle.Companion lock = BillingClientLifecycle.Companion;
        // The cast runs before any check, so a Context that is not the Application throws
        // ClassCastException even when the lifecycle already exists.
        Application application = (Application) app;
        BillingClientLifecycle billingClientLifecycle = BillingClientLifecycle.instance;
        // The first read skips locking once the instance exists. The second read inside the lock
        // keeps two racing callers from creating two instances or registering two observers.
        if (billingClientLifecycle == null) {
            synchronized (lock) {
                billingClientLifecycle = BillingClientLifecycle.instance;
                if (billingClientLifecycle == null) {
                    billingClientLifecycle = new BillingClientLifecycle(application);
                    BillingClientLifecycle.instance = billingClientLifecycle;
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(billingClientLifecycle);
                }
            }
        }
        this.billingFlow = new GoogleBillingHelper(billingClientLifecycle);
    }

    @Override
    public final void querySkuDetails(SkuDetailParams skuDetailParams) {
        // The else-if (!isGoogle) branch is always true when reached, so any non-Google params
        // throw.
        boolean isGoogle = skuDetailParams instanceof SkuDetailParams.Google;
        if (isGoogle) {
            GoogleBillingHelper googleBillingHelper = this.billingFlow;
            SkuDetailParams.Google google = (SkuDetailParams.Google) skuDetailParams;
            googleBillingHelper.getSkuDetailsAsync(google);
        } else if (!isGoogle) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public final void restore(RestoreParams restoreParams) {
        boolean isGoogle = restoreParams instanceof RestoreParams.Google;
        if (isGoogle) {
            RestoreParams.Google google = (RestoreParams.Google) restoreParams;
            // The two checks are complementary, so each call launches exactly one coroutine: the
            // full history query or the cached one.
            if (google.isFullRestore()) {
                GoogleBillingHelper googleBillingHelper = this.billingFlow;
                // The Job returned by launch is dropped, so the caller cannot wait on or cancel
                // the restore through this method.
                BuildersKt.launch(googleBillingHelper.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> FullQueryPurchaseHistoryCoroutineKt.fullQueryPurchaseHistoryCoroutine(googleBillingHelper, google, continuation));
            }
            if (!google.isFullRestore()) {
                GoogleBillingHelper googleBillingHelper2 = this.billingFlow;
                BuildersKt.launch(googleBillingHelper2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> CachedQueryPurchaseHistoryCoroutineKt.cachedQueryPurchaseHistoryCoroutine(googleBillingHelper2, google, continuation));
            }
        } else if (!isGoogle) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public final void purchase(MarketPurchaseParams marketPurchaseParams) {
        boolean isGoogle = marketPurchaseParams instanceof MarketPurchaseParams.Google;
        if (isGoogle) {
            GoogleBillingHelper googleBillingHelper = this.billingFlow;
            MarketPurchaseParams.Google google = (MarketPurchaseParams.Google) marketPurchaseParams;
            // Only the Subs and NonConsume subtypes are supported; any other Google purchase
            // params throw UnknownMarketParams.
            if (google instanceof MarketPurchaseParams.Google.Subs) {
                googleBillingHelper.purchaseSubs((MarketPurchaseParams.Google.Subs) google);
            } else if (google instanceof MarketPurchaseParams.Google.NonConsume) {
                googleBillingHelper.purchaseNonConsume((MarketPurchaseParams.Google.NonConsume) google);
            } else {
                throw new UnknownMarketParams();
            }
        } else if (!isGoogle) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public final void consume(ConsumeParams.Google google) {
        GoogleBillingHelper googleBillingHelper = this.billingFlow;
        BuildersKt.launch(googleBillingHelper.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ConsumeCoroutineKt.consumeCoroutine(googleBillingHelper, google, continuation));
    }
}
