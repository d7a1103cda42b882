/*
 * Holds the interactive product screen state: each refresh or purchase call runs on the IO
 * dispatcher, and its result is published into state and event fields inherited from
 * ProductViewModel. loadProducts, selectItem and requestUrl all call useCase.refresh() and share
 * the same success path, which stores the banner, the price-sorted product bundles and the
 * notices. requestUrl then looks up the product with the given SKU and passes it to
 * applyPurchaseDecision, where caseHandler picks which event to emit. requestPurchase replaces the
 * product list or forwards a state value, depending on the purchase result.
 */
package app.membership.interactive

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.membership.ProductBundle
import app.membership.ProductStateMapper
import app.membership.ProductViewModel
import domain.ProductUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.pinkfongid.membership.data.Notice
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.ProductKt
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.ssgamelib.R

class ProductViewModelImpl(
    @JvmField val useCase: ProductUseCase,
    private val caseHandler: ProductStateMapper<Product.Interactive>
) : ProductViewModel<Product.Interactive>(useCase) {
    /**
     * Use case calls run on this dispatcher, while the field updates around them run in
     * viewModelScope's context.
     */
    internal val ioDispatcher = Dispatchers.IO

    override fun loadProducts() {
        viewModelScope.launch {
            // The busy flag is set before the refresh and cleared after it returns, so observers
            // see it for the whole call.
            boolEvent.value = true

            val result = withContext(ioDispatcher) {
                useCase.refresh()
            }

            boolEvent.value = false
            when (result) {
                is Result.Success -> handleRestoreResult(result)
                is Result.Error -> intEvent.value = R.string.restore_all_fail
            }
        }
    }

    private fun handleRestoreResult(result: Result.Success<*>) {
        // Only an interactive page is accepted; any other data type throws here and ends the
        // coroutine.
        val data = result.data as? ProductPage.Interactive ?: throw IllegalArgumentException("Failed requirement.")
        bannerData.value = data.header
        setProducts(data.products)
        setNotices(data.notices ?: emptyList())
        // The message depends on the list that setProducts just stored: a flagged product gives
        // the login-required message, otherwise the success message.
        intEvent.value = if (ProductKt.hasFlaggedProduct(products.value?.map(ProductBundle<Product.Interactive>::product)?.let(::ArrayList))) {
            R.string.require_login_when_has_total_subs
        } else { R.string.restore_all_success }
    }

    override fun selectItem(index: Int) {
        // Index 0 and negative values throw IllegalArgumentException before any refresh starts.
        require(index > 0) { "value must be greater than 1." }
        viewModelScope.launch {
            boolEvent.value = true
            val result = withContext(ioDispatcher) {
                useCase.refresh()
            }

            boolEvent.value = false

            when (result) {
                is Result.Success -> handleRestoreResult(result)
                is Result.Error -> {
                    // Stop after the fifth attempt; otherwise report the error with the next attempt number.
                    if (index >= 5) {
                        retryOverEvent.value = null
                    } else {
                        // For example, a failed refresh at index 2 publishes the error paired with
                        // 3; at index 5 or above, retryOverEvent fires instead.
                        resultEvent.value = result.error to index + 1
                    }
                }
            }
        }
    }

    override fun requestUrl(sku: String) {
        viewModelScope.launch {
            boolEvent.value = true

            val result = withContext(ioDispatcher) {
                useCase.refresh()
            }

            boolEvent.value = false

            when (result) {
                is Result.Success -> {
                    val data = result.data as? ProductPage.Interactive ?: throw IllegalArgumentException("Failed requirement.")
                    bannerData.value = data.header
                    setProducts(data.products)
                    setNotices(data.notices ?: emptyList())

                    // If there is no list, or no product's inApp SKU matches, the coroutine
                    // returns without emitting any message.
                    val targetProduct = (products.value ?: return@launch)
                        .map(ProductBundle<Product.Interactive>::product)
                        .firstOrNull { it.inApp?.sku == sku } ?: return@launch

                    // The matched product is wrapped with the current enabled flag, and the whole
                    // stored list is passed so the mapper can compare against it.
                    val productBundle = ProductBundle.Item(targetProduct, useCase.isEnabled())
                    applyPurchaseDecision(productBundle, products.value!!)
                }
                is Result.Error -> {
                    // A failed refresh clears the page: no banner, an empty product list
                    // (setProducts maps null to empty) and no notices.
                    bannerData.value = null
                    setProducts(null)
                    setNotices(emptyList())
                }
            }
        }
    }

    override fun onProductSelected(product: Product) {
        selectedProductEvent.value = product as Product.Interactive
    }

    internal fun setProducts(products: List<Product.Interactive>?) {
        // Null and empty input both publish an empty list rather than null.
        val items = if (products.isNullOrEmpty()) {
            emptyList()
        } else {
            val isEnabled = useCase.isEnabled()
            // Products are sorted by ascending price, so prices 300, 100, 200 become 100, 200,
            // 300, and each bundle gets the single isEnabled value read once.
            products.sortedWith(compareBy(Product.Interactive::getPrice)).map { ProductBundle.Item(it, isEnabled) }
        }

        productsData.value = items
    }

    internal fun setNotices(notices: List<Notice>) {
        noticesData.value = notices
    }

    override fun showDialog(activity: FragmentActivity, requestCode: Int) {
        viewModelScope.launch {
            // Running inside viewModelScope means the login flow is cancelled when the view model
            // is cleared.
            interactiveLogin(activity, requestCode)

        }
    }

    override fun requestPurchase(request: PurchaseRequest) {
        // Here the busy flag is set before the coroutine starts, not inside it as in the refresh
        // paths.
        boolEvent.value = true
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                useCase.purchase(request)
            }
            boolEvent.value = false

            when (result) {
                is Result.Success -> {
                    // A success with no state replaces the products directly, without setProducts'
                    // price sort and without touching the banner or notices; a success with a
                    // state only forwards that state.
                    if (result.state == null) {
                        val data = result.data as? ProductPage.Interactive ?: throw IllegalArgumentException("Failed requirement.")
                        val isEnabled = useCase.isEnabled()
                        productsData.value = data.products?.map { ProductBundle.Item(it, isEnabled) }
                    } else {
                        stateEvent.value = result.state
                    }
                }
                is Result.Error -> {
                    // Errors go to the same stateEvent as non-null success states.
                    stateEvent.value = result.error
                }
            }
        }
    }

    /**
     * An empty list short-circuits with the unavailable message; otherwise the mapper's result
     * picks the event.
     */
    fun applyPurchaseDecision(
        productBundleItem: ProductBundle<Product.Interactive>,
        productBundles: List<ProductBundle<Product.Interactive>>
    ) {
        if (productBundles.isEmpty()) {
            intEvent.value = R.string.membership_item_unavailable
            return
        }

        val products = productBundles.map(ProductBundle<Product.Interactive>::product)
        when (val resultState = caseHandler.mapState(productBundleItem, products)) {
            is ProductStateMapper.ResultState.Success -> productEvent.value = productBundleItem.product
            is ProductStateMapper.ResultState.Warning -> {
                // setPurchaseStatus changes the product object itself; when called from
                // requestUrl, that object is the same one held in the stored list.
                productBundleItem.product.setPurchaseStatus(resultState.status)
                purchaseEvent.value = productBundleItem.product
            }
            is ProductStateMapper.ResultState.Impossible -> {
                productBundleItem.product.setPurchaseStatus(resultState.status)
                refundEvent.value = productBundleItem.product
            }
            is ProductStateMapper.ResultState.Empty -> {
                intEvent.value = R.string.membership_item_unavailable
            }
        }
    }
}
