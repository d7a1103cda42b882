package kr.co.sysavan.pinkfongid.membership_google;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.billing.google.CachedQueryPurchaseHistoryCoroutine;
import app.billing.google.ConsumeCoroutine;
import app.billing.google.FullQueryPurchaseHistoryCoroutine;
import app.billing.google.GetSkuDetailsAsync;
import app.billing.google.GoogleBillingHelper;
import app.billing.google.PurchaseNonConsumeJob;
import app.billing.google.PurchaseSubsJob;

import coroutines.CoroutineLauncher;

import errors.UnknownMarketParams;

import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams;
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams;
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams;
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams;

import membership.BillingClient;

/**
 * Google Play implementation of BillingClient. Every request is launched as a coroutine on the
 * helper's scope, so methods return before any result arrives.
 */
public final class GoogleBillingManager implements BillingClient {
    public final GoogleBillingHelper billingFlow;

    /**
     * The context must be an Application, or the cast throws ClassCastException. All managers
     * share one BillingClientLifecycle per process.
     */
    public GoogleBillingManager(Context app) {
        BillingClientLifecycle.Lock lock = BillingClientLifecycle.lock;
        Application application = (Application) app;
        BillingClientLifecycle billingClientLifecycle = BillingClientLifecycle.instance;
        if (billingClientLifecycle == null) {
            synchronized (lock) {
                // Read again under the lock so two threads entering together cannot both create an
                // instance and register two observers.
                billingClientLifecycle = BillingClientLifecycle.instance;
                if (billingClientLifecycle == null) {
                    billingClientLifecycle = new BillingClientLifecycle(application);
                    BillingClientLifecycle.instance = billingClientLifecycle;
                    // Registered once, with the instance, so the billing client follows the
                    // process lifecycle instead of any single screen.
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(billingClientLifecycle);
                }
            }
        }
        this.billingFlow = new GoogleBillingHelper(billingClientLifecycle);
    }

    @Override
    public final void querySkuDetails(SkuDetailParams skuDetailParams) {
        boolean isGoogle = skuDetailParams instanceof SkuDetailParams.Google;
        if (isGoogle) {
            GoogleBillingHelper googleBillingHelper = this.billingFlow;
            SkuDetailParams.Google google = (SkuDetailParams.Google) skuDetailParams;
            CoroutineLauncher.launch(googleBillingHelper.scope, null, new GetSkuDetailsAsync(googleBillingHelper, google, null), 3);
        } else if (!isGoogle) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public final void restore(RestoreParams restoreParams) {
        boolean isGoogle = restoreParams instanceof RestoreParams.Google;
        if (isGoogle) {
            RestoreParams.Google google = (RestoreParams.Google) restoreParams;
            // Exactly one of the two restores runs: a full purchase-history query or the cached
            // one.
            if (google.isFullRestore()) {
                GoogleBillingHelper googleBillingHelper = this.billingFlow;
                CoroutineLauncher.launch(googleBillingHelper.scope, null, new FullQueryPurchaseHistoryCoroutine(googleBillingHelper, google, null), 3);
            }
            if (!google.isFullRestore()) {
                GoogleBillingHelper googleBillingHelper2 = this.billingFlow;
                CoroutineLauncher.launch(googleBillingHelper2.scope, null, new CachedQueryPurchaseHistoryCoroutine(googleBillingHelper2, google, null), 3);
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
            // Subscriptions and non-consumables use separate jobs. Any other Google subtype throws
            // UnknownMarketParams.
            if (google instanceof MarketPurchaseParams.Google.Subs) {
                CoroutineLauncher.launch(googleBillingHelper.scope, null, new PurchaseSubsJob(googleBillingHelper, (MarketPurchaseParams.Google.Subs) google, null), 3);
            } else if (google instanceof MarketPurchaseParams.Google.NonConsume) {
                CoroutineLauncher.launch(googleBillingHelper.scope, null, new PurchaseNonConsumeJob(googleBillingHelper, (MarketPurchaseParams.Google.NonConsume) google, null), 3);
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
        CoroutineLauncher.launch(googleBillingHelper.scope, null, new ConsumeCoroutine(googleBillingHelper, google, null), 3);
    }
}
