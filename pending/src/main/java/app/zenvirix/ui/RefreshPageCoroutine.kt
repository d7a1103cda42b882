/*
 * Reloads the product page and applies it to the view model. A Ptv success updates the banner,
 * products and notices and may prompt for login, while an error clears all three.
 */
package app.zenvirix.ui

import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.hasFlaggedPtv
import kr.co.sysavan.ssgamelib.R

/**
 * Being inline and suspending, it must run inside a coroutine and writes the view model's holders
 * directly.
 */
internal suspend inline fun ProductViewModelImpl.refreshPage() {
    when (val result = refreshPageResult()) {
        is Result.Success -> {
            require(result.data is ProductPage.Ptv)
            val data = result.data as ProductPage.Ptv
            bannerData.setValue(data.header)
            setProducts(data.products)
            setNotices(data.notices ?: emptyList())

            // Unlike applySyncResult, nothing is posted when no product is flagged; the login
            // prompt is the only message here.
            if (products.value?.map { it.product as Product.Ptv }.hasFlaggedPtv()) {
                intEvent.setValue(R.string.require_login_when_has_total_subs)
            }
        }
        is Result.Error -> {
            bannerData.setValue(null)
            setProducts(null)
            setNotices(emptyList())
        }
    }
}
