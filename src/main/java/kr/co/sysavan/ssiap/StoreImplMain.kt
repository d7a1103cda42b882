/*
 * Implements the IAP bridge on Play Billing. StoreManager calls initiate to build the client and
 * may call queryItems directly, while purchase, restore and consume run from StoreActivity, which
 * calls the suspend functions here. Each call first makes sure the client is connected, then
 * awaits a billing call. A purchase's outcome arrives in onPurchasesUpdated and is handed to the
 * waiting purchase through a conflated channel. Play response codes are turned into StoreResult
 * values by one mapping.
 */
package kr.co.sysavan.ssiap

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import iap.IStoreImpl
import iap.StoreManager
import java.util.Currency
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.SSAppHolder
import org.json.JSONObject

/**
 * The store module StoreManager loads by name: Google Play Billing behind the legacy IAP bridge.
 * Where Play has no billing service (as under Robolectric) every request answers the store's
 * failure, so the game sees nothing bought.
 */
class StoreImplMain : IStoreImpl, PurchasesUpdatedListener {
    /**
     * Only initiate sets this and every other member reads it, so initiate must run first or
     * lateinit throws.
     */
    lateinit var billingClient: BillingClient
    /**
     * CONFLATED keeps only the newest unread update, so trySend never fails for lack of room.
     */
    private val purchaseUpdates = Channel<Pair<BillingResult, List<Purchase>?>>(Channel.CONFLATED)

    override fun initiate() {
        // The client is built on the application context with this object as purchase listener, so
        // updates from any billing flow reach onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(SSAppHolder.sharedApplication)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    override fun activityClass(): Class<*> = StoreActivity::class.java

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // trySend does not suspend, so the billing library's callback returns at once; purchase
        // picks the pair up with receive.
        purchaseUpdates.trySend(billingResult to purchases)
    }

    private suspend fun connect(): Boolean {
        // A client that is already connected skips setup; otherwise startConnection reports
        // through the listener below.
        if (billingClient.isReady) return true
        // The deferred turns the listener callback into a suspend point, and complete keeps only
        // the first value, so a disconnect after setup finished does not change the outcome.
        val setup = CompletableDeferred<Int>()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                setup.complete(billingResult.responseCode)
            }

            override fun onBillingServiceDisconnected() {
                setup.complete(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            }
        })
        // Any code but OK, including SERVICE_DISCONNECTED, counts as no connection, and each
        // caller returns its failure value.
        return setup.await() == BillingClient.BillingResponseCode.OK
    }

    override fun queryItems(productIds: List<String>, callback: (Boolean, Map<String, StoreManager.StoreItem>?) -> Unit) {
        // Runs on the shared app scope, so queryItems returns at once and the callback fires
        // later, with false and null on no connection or a failed query.
        SSAppHolder.scope.launch {
            if (!connect()) return@launch callback(false, null)
            val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(productIds).build()
            val result = billingClient.querySkuDetails(params)
            val details = result.skuDetailsList
            if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK || details == null) {
                return@launch callback(false, null)
            }
            // Keyed by sku, and associate keeps the last entry for a duplicate sku; the symbol
            // comes from java.util.Currency, e.g. USD gives $ in a US default locale.
            callback(true, details.associate {
                it.sku to StoreManager.StoreItem(it.sku, it.title, it.price,
                    Currency.getInstance(it.priceCurrencyCode).symbol, it.priceCurrencyCode, it.originalJson)
            })
        }
    }

    /** Buys one item; the bought purchase is kept in StoreManager.purchaseDetails under its product id. */
    suspend fun purchase(activity: Activity, productId: String, type: StoreManager.ItemType): StoreManager.StoreResult {
        if (!connect()) return StoreManager.StoreResult.ERROR_SYSTEM_ERROR
        // Details are fetched again for this single id; a missing sku gives ERROR_ETC before any
        // billing screen is shown.
        val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(listOf(productId)).build()
        val details = billingClient.querySkuDetails(params).skuDetailsList?.firstOrNull { it.sku == productId }
            ?: return StoreManager.StoreResult.ERROR_ETC
        // The code from launchBillingFlow only tells whether the flow opened, not whether anything
        // was bought.
        val launch = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        if (launch.responseCode != BillingClient.BillingResponseCode.OK) return toStoreResult(launch.responseCode)
        // Suspends until onPurchasesUpdated sends an update carrying a result and the purchases it
        // lists.
        val (result, purchases) = purchaseUpdates.receive()
        // Picks the purchase that contains this product id; with an OK result and no such
        // purchase, toStoreResult(OK) returns SUCCESS and nothing is stored.
        val purchase = purchases?.firstOrNull { it.products.contains(productId) }
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
            return toStoreResult(result.responseCode)
        }
        StoreManager.getInstance().purchaseDetails[productId] = purchase
        // Only SINGLE_PERMANENCY_ITEM purchases are acknowledged here, and only if Play does not
        // already mark them acknowledged.
        if (type == StoreManager.ItemType.SINGLE_PERMANENCY_ITEM && !purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build())
        }
        return StoreManager.StoreResult.SUCCESS
    }

    /** Fills StoreManager.purchasedItems with the owned purchases (their JSON). */
    suspend fun restore(): StoreManager.StoreResult {
        if (!connect()) return StoreManager.StoreResult.ERROR_SYSTEM_ERROR
        // Only one-time purchases (INAPP) are queried, so subscriptions are not part of the
        // result.
        val owned = billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)
        if (owned.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return toStoreResult(owned.billingResult.responseCode)
        }
        val manager = StoreManager.getInstance()
        // Only PURCHASED entries are kept, each as a JSONObject of its original JSON, so an
        // account with only pending purchases gives SUCCESS_BUT_NO_PURCHASED_ITEM.
        manager.purchasedItems = ArrayList<Any>(owned.purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .map { JSONObject(it.originalJson) })
        return if (manager.purchasedItems.isEmpty()) StoreManager.StoreResult.SUCCESS_BUT_NO_PURCHASED_ITEM
        else StoreManager.StoreResult.SUCCESS
    }

    /** Consumes every owned purchase; returns (consumed, not consumed), or null when the store is unavailable. */
    suspend fun consumeAll(): Pair<List<Purchase>, List<Purchase>>? {
        if (!connect()) return null
        val owned = billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)
        if (owned.billingResult.responseCode != BillingClient.BillingResponseCode.OK) return null
        // partition consumes the purchases one after another, each suspending until Play answers,
        // and puts a purchase in the first list only if its consume returned OK; pending purchases
        // are tried too.
        return owned.purchasesList.partition {
            val params = ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            billingClient.consumePurchase(params).billingResult.responseCode == BillingClient.BillingResponseCode.OK
        }
    }

    /**
     * Both BILLING_UNAVAILABLE and SERVICE_DISCONNECTED become ERROR_SYSTEM_ERROR, and any code
     * not listed, e.g. DEVELOPER_ERROR, becomes ERROR_ETC.
     */
    private fun toStoreResult(code: Int) = when (code) {
        BillingClient.BillingResponseCode.OK -> StoreManager.StoreResult.SUCCESS
        BillingClient.BillingResponseCode.USER_CANCELED -> StoreManager.StoreResult.ERROR_PURCHASE_CANCEL
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> StoreManager.StoreResult.ERROR_PURCHASED_ALREADY
        BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> StoreManager.StoreResult.ERROR_TIMEOUT
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> StoreManager.StoreResult.ERROR_MAINTENANCE
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> StoreManager.StoreResult.ERROR_SYSTEM_ERROR
        else -> StoreManager.StoreResult.ERROR_ETC
    }
}
