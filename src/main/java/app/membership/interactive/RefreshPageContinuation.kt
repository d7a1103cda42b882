/*
 * Reloads the product page on the IO dispatcher and pushes its header, products and notices into
 * the view model's state, or clears that state on error.
 */
package app.membership.interactive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.ProductKt
import kr.co.sysavan.ssgamelib.R

internal suspend fun ProductViewModelImpl.refreshPage(){
    // Only the fetch runs on ioDispatcher; the state updates below run back on the caller's
    // context.
    val ret = withContext(ioDispatcher) { useCase2.fetchPage(); }
    if( ret is Result.Success ){
        val page = ret.data
        // A page that is not Interactive throws IllegalArgumentException out of this coroutine,
        // leaving the earlier state unchanged.
        require( page is ProductPage.Interactive )
        bannerData.value = page.header
        setProducts( page.products )
        setNotices( page.notices ?: listOf() )
        // Reads products.value back after setProducts and casts each product to
        // Product.Interactive; a null list passes null through.
        val hasProductJ = ProductKt.hasFlaggedProduct(products.value?.map{ it.product as Product.Interactive }?.let(::ArrayList))

        if( hasProductJ ){
            intEvent.value = R.string.require_login_when_has_total_subs
        }
    }else if( ret is Result.Error ){
        // A Result that is neither Success nor Error changes nothing.
        bannerData.value = null
        setProducts( null )
        setNotices( listOf() )
    }
}

/** refreshPage as a coroutine block, for the back stack listener to launch. */
class RefreshBlock(private val viewModel: ProductViewModelImpl, continuation: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates straight to refreshPage on the captured view model.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.refreshPage()
}
