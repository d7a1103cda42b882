/*
 * Wraps a Play Billing BillingClient in a lifecycle observer: it builds and connects the client on
 * onCreate, reconnects on resume or after a disconnect, and closes it on destroy. Once setup
 * succeeds, it queries owned in-app and subscription purchases. It keeps those in PURCHASED state
 * whose JSON verifies against BillingKeys.publicKey with SHA1withRSA, and acknowledges the
 * unacknowledged ones on an IO coroutine scope. launchBillingFlow suspends on a channel that
 * onPurchasesUpdated feeds. onCreate must run before the billing calls, because they read the
 * lateinit billingClient.
 */
package kr.co.sysavan.pinkfongid.membership_google

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResult
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import app.billing.google.BillingKeys
import app.billing.google.PurchaseResult
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.Logger

/**
 * This class provide a [BillingClient] in the Activity.lifecycle, connects to the Google Play
 * app when the owner is created or resumes.
 */
class BillingClientLifecycle(
    private val application: Application
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        @JvmField
        @Volatile
        var instance: BillingClientLifecycle? = null

        /**
         * Returns the shared instance, creating it under the companion's lock on the first call;
         * later calls ignore the application argument. Because instance is a public field, a
         * direct assignment to it changes what this returns.
         */
        fun getInstance(application: Application): BillingClientLifecycle {
            synchronized(this) {
                instance ?: BillingClientLifecycle(application).also { instance = it }
            }
            return instance!!
        }
    }

    /**
     * The SupervisorJob keeps one failed child from cancelling the others. onDestroy cancels this
     * scope and nothing recreates it, so later launches never run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Delay before the next reconnect attempt, doubled per disconnect up to 32 seconds and reset
     * to one second after a successful setup.
     */
    private var retryDelayMs = 1_000L

    /**
     * The default capacity is rendezvous, so a send only succeeds while a receiver is suspended in
     * launchBillingFlow.
     */
    private val purchaseUpdates = Channel<PurchaseResult>()

    private lateinit var billingClient: BillingClient

    /**
     * startConnection inside connectToBillingService reports back through onBillingSetupFinished
     * or onBillingServiceDisconnected on this same object.
     */
    override fun onCreate(owner: LifecycleOwner) {
        this.billingClient = BillingClient.newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        connectToBillingService()
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        // Only a DISCONNECTED client is reconnected, so a connection still in CONNECTING state is
        // not started twice.
        if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            connectToBillingService()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops pending acknowledge and reconnect coroutines before the connection is ended.
        scope.cancel()
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        MembershipLogger.debug("onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // Only an OK response triggers acknowledgement; any other code, such as a user cancel, is
        // still forwarded below.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                acknowledgePurchases(purchases)
            }
        }
        // trySend does not suspend: with no caller waiting in launchBillingFlow, it fails and this
        // result is dropped.
        purchaseUpdates.trySend(PurchaseResult(billingResult, purchases))
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        MembershipLogger.debug("onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The BillingClient is ready. You can query purchases here
                retryDelayMs = 1000L
                // A non-OK setup code takes no branch here and schedules no retry.
                scope.launch {
                    queryPurchasesAndAcknowledge()
                }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        MembershipLogger.debug("onBillingServiceDisconnected")
        // Reconnect with a doubling delay (capped) while the app is in the foreground.
        scope.launch(Dispatchers.Main) {
            // The wait comes before the doubling: successive disconnects wait 1000, 2000, 4000,
            // 8000, 16000, then 32000 ms, and stay at 32000 from then on.
            delay(retryDelayMs)
            // While the process is below STARTED, the attempt is abandoned and the delay is left
            // unchanged; onResume reconnects later.
            if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return@launch
            }
            retryDelayMs = min(32_000L, retryDelayMs * 2)
            connectToBillingService()
        }
    }

    /**
     * Returns true when it started a connection attempt and false when the client was already
     * ready.
     */
    fun connectToBillingService(): Boolean {
        MembershipLogger.debug("connectToPlayBillingService")
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    fun acknowledgePurchases(purchases: List<Purchase>?) {
        MembershipLogger.debug("acknowledgePurchase: ${purchases?.size ?: "null"} purchase(s)")
        if (purchases.isNullOrEmpty()) {
            MembershipLogger.debug("onPurchasesUpdated: null purchase list")
            return
        }

        // Keep only purchased, correctly signed and not yet acknowledged purchases.
        val validatedPurchases = purchases.filter {
            // The purchase state is tested first, so pending purchases skip signature
            // verification. A malformed key makes generatePublicKey throw IOException out of this
            // filter.
            val isSignatureValid = it.purchaseState == Purchase.PurchaseState.PURCHASED &&
                    verifyPurchase(BillingKeys.publicKey, it.originalJson, it.signature)
            isSignatureValid
                    && it.purchaseState == Purchase.PurchaseState.PURCHASED
                    && !it.isAcknowledged
        }

        val purchaseTokens = validatedPurchases.map { it.purchaseToken }
        if (purchaseTokens.isEmpty()) {
            return
        }
        // Tokens are acknowledged one at a time in list order, and the returned results are not
        // examined.
        scope.launch {
            purchaseTokens.forEach { token ->
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(token)
                    .build()
                billingClient.acknowledgePurchase(params)
            }
        }
    }

    /**
     * Suspends until onPurchasesUpdated sends a result. The BillingResult from launching is only
     * logged, so the call returns only when the next purchase update arrives.
     */
    suspend fun launchBillingFlow(activity: Activity, skuDetails: BillingFlowParams): PurchaseResult {
        MembershipLogger.debug("launchBillingFlow start")
        if (!billingClient.isReady) {
            MembershipLogger.debug("launchBillingFlow: BillingClient is not ready")
        }
        val billingResult = billingClient.launchBillingFlow(activity, skuDetails)
        MembershipLogger.debug("launchBillingFlow: BillingResponse ${billingResult.responseCode} ${billingResult.debugMessage}")

        return purchaseUpdates.receive()
    }

    /**
     * Only OK responses enter the map, keyed by INAPP or SUBS. The subscription query is skipped
     * when isSubscriptionSupported2 returns false.
     */
    suspend fun queryPurchases(): HashMap<String, PurchasesResult> {
        val resultMap = hashMapOf<String, PurchasesResult>()

        val inAppPurchases = billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP)
        if (inAppPurchases.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            resultMap[BillingClient.SkuType.INAPP] = inAppPurchases
        }

        if (!isSubscriptionSupported2()) {
            return resultMap
        }

        val subscriptionPurchases = billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        if (subscriptionPurchases.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            resultMap[BillingClient.SkuType.SUBS] = subscriptionPurchases
        }

        return resultMap
    }

    /**
     * Returns null when the client is not ready or no query succeeded. Otherwise it merges the
     * purchases of both types and passes them to acknowledgePurchases, which filters them itself.
     */
    suspend fun queryPurchasesAndAcknowledge(): Map<String, PurchasesResult>? {
        if (!billingClient.isReady) {
            return null
        }
        val purchaseResultMap = queryPurchases()
        if (purchaseResultMap.isNullOrEmpty()) {
            return null
        }
        val validPurchases = arrayListOf<Purchase>()
        purchaseResultMap.values.forEach { purchasesResult ->
            validPurchases.addAll(purchasesResult.purchasesList)
        }
        if (validPurchases.isEmpty()) {
            MembershipLogger.debug("queryPurchases: null purchase list")
        }
        acknowledgePurchases(validPurchases)
        return purchaseResultMap
    }

    /**
     * Consumes the first owned in-app purchase whose product list contains productId. Returns null
     * at the first missing step, such as a failed query, no INAPP entry or no matching purchase.
     */
    suspend fun consumeWith(productId: String): ConsumeResult? {
        val purchases = queryPurchasesAndAcknowledge() ?: return null
        val inAppHistory = purchases[BillingClient.SkuType.INAPP] ?: return null
        val inAppPurchases = inAppHistory.purchasesList ?: return null
        val purchase = inAppPurchases.firstOrNull {
            it.products.contains(productId)
        } ?: return null
        val token = purchase.purchaseToken ?: return null
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()
        return billingClient.consumePurchase(consumeParams)
    }

    suspend fun querySkuDetails(params: SkuDetailsParams): SkuDetailsResult {
        MembershipLogger.debug("querySkuDetails")
        return billingClient.querySkuDetails(params)
    }

    /**
     * Unlike queryPurchases, this stores the INAPP result whatever its response code; SUBS is
     * added only when subscriptions are supported.
     */
    suspend fun getPurchaseHistory(): HashMap<String, PurchaseHistoryResult> {
        val resultMap = hashMapOf<String, PurchaseHistoryResult>()

        val inAppResult = billingClient.queryPurchaseHistory(BillingClient.SkuType.INAPP)
        resultMap[BillingClient.SkuType.INAPP] = inAppResult

        if (isSubscriptionSupported2()) {
            resultMap[BillingClient.SkuType.SUBS] = billingClient.queryPurchaseHistory(BillingClient.SkuType.SUBS)
        }

        MembershipLogger.debug("full query purchase history $resultMap")
        return resultMap
    }

    /**
     * On SERVICE_DISCONNECTED it starts a reconnect and returns connectToBillingService's result.
     * Otherwise it returns true only for OK.
     */
    fun isSubscriptionSupported2(): Boolean {
        val result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return when (result.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToBillingService()
            }
            BillingClient.BillingResponseCode.OK -> {
                true
            }
            else -> {
                MembershipLogger.debug("isSubscriptionSupported( } detail: ${result.debugMessage}")
                false
            }
        }
    }

    /**
     * Returns false without decoding anything when the data, key or signature is empty.
     */
    private fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w("IABUtil/Security", "Purchase verification failed: missing data.")
            return false
        }
        val key = generatePublicKey(base64PublicKey)
        return verify(key, signedData, signature)
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val message = "Invalid key specification: $e"
            Log.w("IABUtil/Security", message)
            throw IOException(message)
        }
    }

    /**
     * A signature that is not valid Base64 yields false. Kotlin's toByteArray encodes the signed
     * JSON as UTF-8 before it is verified.
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.w("IABUtil/Security", "Base64 decoding failed.")
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(publicKey)
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w("IABUtil/Security", "Signature verification failed...")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            // Key and signature exceptions are only logged and fall through to the false return
            // below, while a missing algorithm is rethrown unchecked.
            Log.w("IABUtil/Security", "Invalid key specification.")
        } catch (e: SignatureException) {
            Log.w("IABUtil/Security", "Signature exception.")
        }
        return false
    }

}

/**
 * runCatching swallows any exception from the logger, so logging can never break a billing call.
 */
private object MembershipLogger {
    fun debug(message: String) {
        runCatching {
            Logger.LoggerCompanion.getLogger("Membership").logDebug(message, null)
        }
    }
}
