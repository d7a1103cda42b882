package app.billing.google

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.*

/**
 * Test-only Play Billing client (only a test may make a purchase succeed): answers every call with
 * [code], owns [purchases], sells the skus in [skus], and records what it was asked.
 */
class FakeBillingClient(private val listener: PurchasesUpdatedListener, var code: Int = BillingClient.BillingResponseCode.OK) : BillingClient() {
    var purchases: List<Purchase> = emptyList()
    var skus: List<String> = emptyList()
    val acknowledged = mutableListOf<String>()
    var flowParams: BillingFlowParams? = null

    private fun result(c: Int = code) = BillingResult.newBuilder().setResponseCode(c).build()
    override fun getConnectionState() = ConnectionState.CONNECTED
    override fun isReady() = true
    override fun isFeatureSupported(feature: String) = result(BillingResponseCode.OK)
    override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(result(BillingResponseCode.OK))
    override fun endConnection() {}
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        flowParams = params
        Handler(Looper.getMainLooper()).post { listener.onPurchasesUpdated(result(), purchases.toMutableList()) }
        return result(BillingResponseCode.OK)
    }
    override fun querySkuDetailsAsync(params: SkuDetailsParams, l: SkuDetailsResponseListener) =
        l.onSkuDetailsResponse(result(), skus.map {
            SkuDetails("""{"productId":"$it","type":"${params.skuType}","title":"$it","price":"$0.99","price_amount_micros":990000,"price_currency_code":"USD"}""")
        })
    override fun queryPurchasesAsync(type: String, l: PurchasesResponseListener) = l.onQueryPurchasesResponse(result(), purchases)
    override fun queryPurchaseHistoryAsync(type: String, l: PurchaseHistoryResponseListener) = l.onPurchaseHistoryResponse(result(), emptyList())
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) {
        acknowledged += params.purchaseToken
        l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }
    override fun consumeAsync(params: ConsumeParams, l: ConsumeResponseListener) = l.onConsumeResponse(result(), params.purchaseToken)

    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = throw UnsupportedOperationException()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = throw UnsupportedOperationException()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = throw UnsupportedOperationException()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = throw UnsupportedOperationException()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = throw UnsupportedOperationException()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = throw UnsupportedOperationException()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = throw UnsupportedOperationException()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = throw UnsupportedOperationException()
    override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = throw UnsupportedOperationException()
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
    override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) = throw UnsupportedOperationException()
}
