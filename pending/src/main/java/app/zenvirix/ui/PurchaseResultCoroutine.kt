/*
 * Suspending extension on ProductViewModelImpl, awaited by requestPurchase inside its launched
 * coroutine.
 */
package app.zenvirix.ui

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest

// Always fails with a NullPointerException.
internal suspend inline fun ProductViewModelImpl.purchaseResult(
    request: PurchaseRequest
): Result {
    throw NullPointerException()
}
