/*
 * Wraps a billing client lifecycle object so the app can look up product details and run one-time
 * or subscription purchases, mapping store response codes into the app's own State and Result
 * types. Each public call launches a coroutine on the main-thread scope, queries the product
 * details first, and only then opens the purchase flow. Errors at any step go to the caller's
 * callback instead of being thrown. toState is shared by every path to turn raw response codes
 * into app states, and toReceipts turns returned purchases into receipts.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.OldReceipt
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams

class GoogleBillingHelper(
        internal val billingClientLifecycle: BillingClientLifecycle
) {

    /**
     * Every coroutine this class starts runs in this Main-dispatched scope, so results and
     * callbacks are delivered on the main thread.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Looks up a single product by querying a one-item list and then matching the returned entries
     * against the requested sku.
     */
    private suspend fun findSkuDetails(sku: String, type: String): Result<com.android.billingclient.api.SkuDetails> {
        val result = getSkuDetails(listOf(sku), type)
        if (result is Result.Error) {
            // A query error carries no data, so it is passed on as the narrower result type
            // unchanged.
            @Suppress("UNCHECKED_CAST")
            return result as Result<com.android.billingclient.api.SkuDetails>
        }

        // A successful query may still lack the requested sku; for example, asking for "a" and
        // getting only "b" back ends in InvalidItem.
        val skuResult = (result as Result.Success).data.firstOrNull() {
            it.sku == sku
        }
                ?: return Result.errorFromState(State.InvalidItem)

        return Result.successOf(skuResult)
    }

    /**
     * A null purchase list becomes a receipt with an empty list rather than an error.
     */
    private fun toReceipts(purchases: List<Purchase>?, type: String): IAPReceipts.Google{
        // Each purchase keeps only its first sku, plus the product type given by the caller, since
        // Purchase does not supply that type here.
        val value = purchases?.map {
            IAPReceipt.Google(
                    it.skus[0],
                    it.purchaseToken,
                    type,
                    it.orderId,
                    it.purchaseTime,
                    it.developerPayload
            )
        } ?: emptyList()
        return IAPReceipts.Google(IAPReceiptData.Google(value))
    }

    /**
     * Several codes share one state: both SERVICE_DISCONNECTED and BILLING_UNAVAILABLE become
     * GoogleBillingUnavailable. Only OK maps to State.Ok.
     */
    internal fun toState(code: Int) =
            when (code) {
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                    State.GoogleBillingUnavailable
                }
                BillingClient.BillingResponseCode.OK -> {
                    State.Ok
                }
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                    State.GoogleBillingUnavailable
                }
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                    State.InvalidItem
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    State.PurchaseUserCanceled
                }
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                    State.GoogleItemNotOwned
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    State.ItemAlreadyPurchased
                }
                else -> {
                    // Any code not listed, such as a developer or network error, is reported as
                    // PurchaseUnavailable.
                    State.PurchaseUnavailable
                }
            }

    /**
     * Suspending lookup used by findSkuDetails. A non-OK code is converted through toState; for
     * example, ITEM_UNAVAILABLE yields an InvalidItem error.
     */
    suspend fun getSkuDetails(skuList: List<String>, type: String): Result<List<com.android.billingclient.api.SkuDetails>> {
        val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skuList).build()

        val skuDetailsResult = billingClientLifecycle.querySkuDetails(params)
        return when (skuDetailsResult.billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK response without a list is treated as UnknownError, not as an empty
                // success.
                val skusList = skuDetailsResult.skuDetailsList
                        ?: return Result.errorFromState(State.UnknownError)

                Result.successOf(skusList)
            }
            else -> {
                Result.errorFromState(toState(skuDetailsResult.billingResult.responseCode))
            }
        }
    }

    /**
     * Callback-based variant for callers that cannot suspend. It returns at once, and the result
     * arrives later through p.callback, if one is set.
     */
    fun getSkuDetailsAsync(
            p: SkuDetailParams.Google
    )  {
        scope.launch {
            // The query runs on the IO dispatcher, and the code below resumes on Main, so the
            // callback runs on the main thread.
            val skuDetailsResult = withContext(Dispatchers.IO) {
                val params = SkuDetailsParams.newBuilder()
                        .setType(p.type)
                        .setSkusList(p.skuList)
                        .build()

                billingClientLifecycle.querySkuDetails(
                        params
                )
            }

            // a failed query is reported as an invalid item
            when (skuDetailsResult.billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // When the list is null, the also block is skipped and the elvis branch
                    // reports UnknownError. When there is no callback, neither branch has any
                    // effect.
                    skuDetailsResult.skuDetailsList?.also {
                        p.callback?.invoke(
                                Result.successOf(
                                        it.map {
                                            // Arguments are positional, so their order must match
                                            // the SkuDetail.Google constructor field by field.
                                            SkuDetail.Google(
                                                    it.description,
                                                    it.freeTrialPeriod,
                                                    it.iconUrl,
                                                    it.introductoryPrice,
                                                    it.introductoryPriceAmountMicros,
                                                    it.introductoryPriceCycles,
                                                    it.introductoryPricePeriod,
                                                    it.originalJson,
                                                    it.originalPrice,
                                                    it.originalPriceAmountMicros,

                                                    it.price,
                                                    it.priceAmountMicros,
                                                    it.priceCurrencyCode,
                                                    it.sku,
                                                    it.subscriptionPeriod,
                                                    it.title,
                                                    it.type
                                            )
                                        }
                                )
                        )
                    }
                            ?: p.callback?.invoke(
                                    Result.errorFromState(State.UnknownError)
                            )
                }
                else -> {
                    p.callback?.invoke(
                            Result.errorFromState(State.InvalidItem)
                    )
                }
            }
        }
    }

    /**
     * Product lookup must succeed before the purchase flow opens, because the flow parameters need
     * the SkuDetails object it returns.
     */
    fun purchaseNonConsume(p: MarketPurchaseParams.Google.NonConsume) {
        scope.launch {

            val skuDetailsResult = findSkuDetails(p.sku, p.type)
            if(skuDetailsResult is Result.Error) {
                @Suppress("UNCHECKED_CAST")
                p.callback?.invoke(skuDetailsResult as Result<IAPReceipts>)
                // Stops the coroutine so the callback is called only once, with the lookup error.
                return@launch
            }
            // Reaching this line means the lookup succeeded, and the cast exposes data for the
            // flow builder.
            skuDetailsResult as Result.Success

            val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(
                            skuDetailsResult.data
                    )
                    .build()

            val buyResult = billingClientLifecycle.launchBillingFlow(p.activity, flowParams)
            val responseCode = buyResult.billingResult.responseCode
            val state = toState(responseCode)
            // A success result is built only when the code is OK. Every other code becomes an
            // error carrying its mapped state; for example, USER_CANCELED yields
            // PurchaseUserCanceled.
            val result: Result<IAPReceipts> = when(state) {
                State.Ok -> {
                    when (responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            Result.successOf(
                                    toReceipts(buyResult.purchases, p.type)
                            )
                        }
                        else -> {
                            Result.errorFromState(
                                    toState(responseCode)
                            )
                        }
                    }
                }
                else -> {
                    Result.createError(state, null)
                }
            }

            p.callback?.invoke(result)
        }
    }

    /**
     * Same sequence as purchaseNonConsume, but it can also replace an existing subscription.
     */
    fun purchaseSubs(p: MarketPurchaseParams.Google.Subs) {
        scope.launch {

            val skuDetailsResult = findSkuDetails(p.sku, p.type)
            if(skuDetailsResult is Result.Error) {
                @Suppress("UNCHECKED_CAST")
                p.callback?.invoke(skuDetailsResult as Result<IAPReceipts>)
                return@launch
            }
            skuDetailsResult as Result.Success

            // When an earlier receipt is supplied, its token marks which current subscription the
            // new purchase replaces. When it is absent, the flow is a plain new subscription.
            val purchaseTokenResult: OldReceipt.Google? = p.oldReceipt

            val flowBuilder = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsResult.data)

            if( purchaseTokenResult != null) {
                val purchaseToken = purchaseTokenResult.token

                // proration mode 1: replace immediately with time proration
                flowBuilder
                        .setSubscriptionUpdateParams(
                                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                        .setOldPurchaseToken(purchaseToken)
                                        .setSubscriptionReplacementMode(1)
                                        .build()
                        )
            }

            val flowParams = flowBuilder
                    .build()

            val buyResult = billingClientLifecycle.launchBillingFlow(p.activity, flowParams)
            val responseCode = buyResult.billingResult.responseCode
            val state = toState(responseCode)
            val result: Result<IAPReceipts> = when(state) {
                State.Ok -> {
                    when (responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            Result.successOf(
                                    toReceipts(buyResult.purchases, p.type)
                            )
                        }
                        else -> {
                            Result.errorFromState(
                                    toState(responseCode)
                            )
                        }
                    }
                }
                else -> {
                    Result.createError(state, null)
                }
            }

            // Receipts are built from the flow's returned purchases, tagged with p.type, just as
            // for one-time purchases.
            p.callback?.invoke(result)
        }
    }
}
