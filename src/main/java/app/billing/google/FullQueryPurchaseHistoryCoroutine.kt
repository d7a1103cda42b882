/*
 * Restores purchases from the full purchase history, which is fetched on the IO dispatcher, and
 * reports the result through params.callback. It has the same shape as the cached path, but the
 * fetch result is not checked for null. Each history record becomes an IAPReceipt.Google, and a
 * single non-OK response fails the whole restore.
 */
package app.billing.google

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipt
import kr.co.sysavan.pinkfongid.membership.data.IAPReceiptData
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams

internal suspend fun fullQueryPurchaseHistoryCoroutine(helper: GoogleBillingHelper, params: RestoreParams.Google) {
    // Only the fetch runs on IO, and the mapping below resumes on the caller's context.
    withContext(Dispatchers.IO) {
        helper.billingClientLifecycle.getPurchaseHistory()
    }.let { purchaseHistory ->
        // 응답 코드가 OK 가 아닌 결과가 있으면, 그 중 첫 번째 결과의 상태로 실패 처리한다.
        val failures = purchaseHistory.values.filter { it.billingResult.responseCode != BillingClient.BillingResponseCode.OK }
        if (failures.isEmpty()) {
            Result.successOf<IAPReceipts>(purchaseHistory
                    .map { (google, history) ->
                        history.purchaseHistoryRecordList?.map { purchase ->
                            IAPReceipt.Google(
                                    purchase.skus[0],
                                    purchase.purchaseToken,
                                    google,
                                    null,
                                    purchase.purchaseTime,
                                    purchase.developerPayload
                            )
                        }.orEmpty()
                    }.flatten().let { purchaseation ->
                        IAPReceipts.Google(IAPReceiptData.Google(
                                purchaseation
                        ))
                    }
            )
        } else {
            Result.errorFromState(helper.toState(failures.first().billingResult.responseCode))
        }
    }.also {
        // The callback receives either the receipts or the error, and nothing is returned.
        params.callback?.invoke(it)
    }
}
