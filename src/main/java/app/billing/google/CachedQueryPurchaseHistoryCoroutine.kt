/*
 * Builds a restore result from the cached purchases that queryPurchases returns. Every purchase of
 * every map entry goes into one flat IAPReceipts.Google list. The outcome, success or error, is
 * always passed to params.callback. A null query result becomes PurchaseUnavailable, and any
 * non-OK response turns the whole call into an error rather than a partial list.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams

internal suspend fun cachedQueryPurchaseHistoryCoroutine(helper: GoogleBillingHelper, params: RestoreParams.Google) {
    (helper.billingClientLifecycle.queryPurchases()?.let { purchaseHistory ->
        // 응답 코드가 OK 가 아닌 결과가 있으면, 그 중 첫 번째 결과의 상태로 실패 처리한다.
        val failures = purchaseHistory.values.filter { it.billingResult.responseCode != BillingClient.BillingResponseCode.OK }
        if (failures.isEmpty()) {
            Result.successOf<IAPReceipts>(purchaseHistory
                .map { (google, history) ->
                    history.purchasesList.map { purchase ->
                        IAPReceipt.Google(
                            purchase.skus[0],
                            purchase.purchaseToken,
                            google,
                            purchase.orderId,
                            purchase.purchaseTime,
                            purchase.developerPayload
                        )
                    }.orEmpty()
                }.flatten().let { purchaseation ->
                    IAPReceipts.Google(
                        IAPReceiptData.Google(
                            purchaseation
                        )
                    )
                })
        } else {
            // The error that counts as first follows the map's iteration order.
            Result.errorFromState(helper.toState(failures.first().billingResult.responseCode))
        }
    } ?: Result.errorFromState(State.PurchaseUnavailable)).also {
        // The callback is optional, and the result is built either way but never returned.
        params.callback?.invoke(it)
    }
}
