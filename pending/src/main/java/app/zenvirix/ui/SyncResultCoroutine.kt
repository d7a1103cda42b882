/*
 * loadProducts awaits this suspending extension, then passes its Result to handleSyncResult for
 * banner, products, notices and message.
 */
package app.zenvirix.ui

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result

// Always fails with a NullPointerException.
internal suspend inline fun ProductViewModelImpl.syncResult(
): Result<ProductPage> {
    throw NullPointerException()
}
