/*
 * Consumes the purchase for params.sku on the IO dispatcher and turns the outcome into a
 * ConsumeResult for params.callback. A null return from consumeWith becomes PurchaseUnavailable.
 */
package app.billing.google

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams

internal suspend fun consumeCoroutine(helper: GoogleBillingHelper, params: ConsumeParams.Google) {
    (withContext(Dispatchers.IO) {
        helper.billingClientLifecycle.consumeWith(params.sku)
    }?.let { purchaseConsume ->
        when (val state = helper.toState(purchaseConsume.billingResult.responseCode)) {
            // GoogleItemNotOwned counts as success together with Ok, so a consume on an unowned
            // item still reports its token, code and debug message. Every other state becomes an
            // error with no extra data.
            State.Ok, State.GoogleItemNotOwned -> Result.successOf<ConsumeResult>(
                    ConsumeResult.Google(
                            purchaseConsume.purchaseToken,
                            purchaseConsume.billingResult.responseCode,
                            purchaseConsume.billingResult.debugMessage
                    )
            )
            else -> Result.createError(state, null)
        }
    } ?: Result.errorFromState(State.PurchaseUnavailable)).also {
        params.callback?.invoke(it)
    }
}
