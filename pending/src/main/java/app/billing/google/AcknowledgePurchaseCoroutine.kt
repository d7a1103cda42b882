/*
 * Acknowledges each purchase token in turn. For each token it builds the params and runs a chain
 * of checks, any of which can complete a per-token deferred result early with a fixed
 * BillingResult. If no check completes it, an AcknowledgeRunnable is handed to client.d together
 * with a TimeoutRunnable, and both share one listener. The function then suspends on the deferred
 * and logs the response code and message.
 */
package app.billing.google

import android.text.TextUtils
import billing.AcknowledgeListener
import billing.AcknowledgeParams
import billing.AcknowledgeRunnable
import billing.BillingResult
import billing.BillingResults
import billing.TimeoutRunnable
import kotlinx.coroutines.CompletableDeferred
import kr.co.sysavan.pinkfongid.membership_google.BillingClientLifecycle
import kr.co.sysavan.sscore.Logger
import logging.BillingLogger

// 구매 토큰마다 순서대로 acknowledge 를 요청하고, 그 결과를 로그로 남긴다.
internal suspend fun acknowledgePurchaseCoroutine(purchaseTokens: List<String>, billingLifecycle: BillingClientLifecycle) {
    purchaseTokens.forEach {
        if (it == null) throw IllegalArgumentException("Purchase token must be set")
        val requestParams = AcknowledgeParams().apply { token = it }
        runCatching { Logger.LoggerCompanion.getLogger("Membership").logDebug("acknowledge params : ${requestParams.token}", null) }
        val client = billingLifecycle.billingClient
        // A fresh deferred for each token keeps the loop sequential, so the next token is not sent
        // until await returns for this one.
        val deferred = CompletableDeferred<BillingResult>()
        val listener = AcknowledgeListener(deferred)
        // Only the first matching branch runs, so an empty token is reported as developerError
        // before anything is scheduled.
        if (!client.a()) {
            deferred.complete(BillingResults.serviceDisconnected)
        } else if (TextUtils.isEmpty(requestParams.token)) {
            BillingLogger.log("BillingClient", "Please provide a valid purchase token.")
            deferred.complete(BillingResults.developerError)
        } else if (!client.k) {
            deferred.complete(BillingResults.featureNotSupported)
        } else if (client.d(AcknowledgeRunnable(client, requestParams, listener, 0), 30000L, TimeoutRunnable(0, listener), client.b()) == null) {
            deferred.complete(client.c())
        }
        // runCatching swallows any logger failure, and the result is only logged here, never
        // returned or thrown to the caller.
        deferred.await().also {
            runCatching { Logger.LoggerCompanion.getLogger("Membership").logDebug("ack result : ${it.responseCode} / ${it.debugMessage}", null) }
        }
    }
}
