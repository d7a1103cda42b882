/*
 * Drives a membership product screen for the Ptv product type. Most requests launch a coroutine in
 * viewModelScope, set boolEvent to true around the awaited call and false afterwards, then route
 * the Result into the inherited event and data holders. Successful page results go through the
 * same sequence of bannerData, setProducts and setNotices. The stored products value is then read
 * back to choose a follow-up action or intEvent message. Errors clear the banner, products and
 * notices, post a string resource, or, in selectItem, pass a retry counter forward through
 * intEventView until it reaches 5.
 */
package app.zenvirix.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.membership.ProductBundle
import app.membership.ProductViewModel
import kotlinx.coroutines.launch
import kr.co.sysavan.pinkfongid.membership.data.Notice
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.hasFlaggedPtv
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.ssgamelib.R

/**
 * Specialises the generic ProductViewModel to Product.Ptv, so every bundle, page and cast below
 * targets that type.
 */
class ProductViewModelImpl : ProductViewModel<Product.Ptv>() {
    init {
        // Construction always fails with a NullPointerException.
        throw NullPointerException()
    }

    override fun onProductSelected(product: Product) {
        // The cast assumes only Ptv products reach this view model; any other Product subtype
        // throws ClassCastException.
        selectedProductEvent.setValue(product as Product.Ptv)
    }

    override fun showDialog(activity: FragmentActivity, itemId: Int) {
        viewModelScope.launch {
        }
    }

    override fun requestPurchase(request: PurchaseRequest) {
        // Only Google subscription requests are accepted; anything else throws
        // IllegalArgumentException before any coroutine starts.
        require(request is PurchaseRequest.Google.Subs)

        viewModelScope.launch {
            boolEvent.setValue(true)
            val result = purchaseResult(request)
            boolEvent.setValue(false)
            // A success state and an error object both go to stateEvent, so its observers receive
            // either outcome of the purchase.
            when (result) {
                is Result.Success -> {
                    val state = result.state
                    if (state == null) {
                        require(result.data is ProductPage.Ptv)
                        throw NullPointerException()
                    }
                    stateEvent.setValue(state)
                }
                is Result.Error -> {
                    stateEvent.setValue(result.error)
                }
            }
        }
    }

    override fun requestUrl(url: String) {
        viewModelScope.launch {
            boolEvent.setValue(true)
            val result = refreshAndPurchaseResult()
            boolEvent.setValue(false)

            if (result is Result.Success) {
                require(result.data is ProductPage.Ptv)
                val page = result.data as ProductPage.Ptv

                bannerData.setValue(page.header)
                setProducts(page.products)
                setNotices(page.notices ?: emptyList())

                // The product list is read back after setProducts. If it is null, or no bundle's
                // inApp sku equals url, the coroutine ends without checking availability; for
                // example, url "x" with no bundle whose sku is "x" does nothing further.
                val products = products.value ?: return@launch
                val bundle = products.firstOrNull {
                    it.product.inApp?.sku == url
                } ?: return@launch
                checkAvailability(bundle, products)
            } else if (result is Result.Error) {
                // On error the screen is reset to no banner, a null product list and an empty
                // notice list.
                bannerData.setValue(null)
                setProducts(null)
                setNotices(emptyList())
            }
        }
    }

    override fun loadProducts() {
        viewModelScope.launch {
            boolEvent.setValue(true)
            val result = syncResult()
            boolEvent.setValue(false)

            handleSyncResult(result)
        }
    }

    override fun selectItem(value: Int) {
        // value is the current attempt number; zero or a negative number throws
        // IllegalArgumentException.
        require(value > 0) { "value must be greater than 1." }

        viewModelScope.launch {
            boolEvent.setValue(true)
            val result = syncRetryResult()
            boolEvent.setValue(false)

            if (result is Result.Success) {
                // A successful retry is handled like a normal sync, including the restore message
                // on intEvent.
                applySyncResult(result)
            } else if (result is Result.Error) {
                // The retry limit is 5. A failure at 4 emits (error, 5); a failure at 5 emits null
                // on retryOverEvent instead of another retry.
                if (value >= 5) {
                    retryOverEvent.setValue(null)
                } else {
                    intEventView.setValue(Pair(result.error, value + 1))
                }
            }
        }
    }

    fun setNotices(list: List<Notice>) {
        noticesData.setValue(list)
    }

    /**
     * A null or empty list stores an empty list in productsData.
     */
    fun setProducts(list: List<Product.Ptv>?) {
        if (list != null && list.isNotEmpty()) {
            throw NullPointerException()
        }
        productsData.setValue(emptyList())
    }

    fun checkAvailability(
        selectedBundle: ProductBundle<Product.Ptv>,
        bundles: List<ProductBundle<Product.Ptv>>
    ) {
        // With no bundles, only the unavailable-item message is posted.
        if (bundles.isEmpty()) {
            intEvent.setValue(R.string.membership_item_unavailable)
            return
        }

        val products = ArrayList<Product.Ptv>(bundles.map {
            it.product as Product.Ptv
        })
        throw NullPointerException()
    }

    /**
     * Used by loadProducts: success goes through applySyncResult, and an error posts the
     * restore-failure string.
     */
    private fun handleSyncResult(result: Result<ProductPage>) {
        if (result is Result.Success) {
            applySyncResult(result)
        } else if (result is Result.Error) {
            intEvent.setValue(R.string.restore_all_fail)
        }
    }

    /**
     * Shared by loadProducts and selectItem; a page that is not Ptv throws
     * IllegalArgumentException.
     */
    private fun applySyncResult(result: Result.Success<ProductPage>) {
        require(result.data is ProductPage.Ptv)
        val page = result.data as ProductPage.Ptv

        bannerData.setValue(page.header)
        setProducts(page.products)
        setNotices(page.notices ?: emptyList())

        // products is null when the stored list is null, and hasFlaggedPtv is still called on it,
        // so that extension takes a nullable receiver.
        val products = products.value?.map {
            it.product as Product.Ptv
        }?.let { ArrayList(it) }

        // A flagged Ptv product replaces the plain restore-success message with the login prompt.
        if (products.hasFlaggedPtv()) {
            intEvent.setValue(R.string.require_login_when_has_total_subs)
        } else {
            intEvent.setValue(R.string.restore_all_success)
        }
    }
}
