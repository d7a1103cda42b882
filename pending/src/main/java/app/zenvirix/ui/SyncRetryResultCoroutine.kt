/*
 * selectItem awaits this suspending extension, applying a Success through applySyncResult and
 * counting an Error toward the retry limit.
 */
package app.zenvirix.ui

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result

// Always fails with a NullPointerException.
internal suspend inline fun ProductViewModelImpl.syncRetryResult(
): Result<ProductPage> {
    throw NullPointerException()
}
