package app.membership

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import domain.ProductUseCase
import kr.co.sysavan.pinkfongid.membership.data.Banner
import kr.co.sysavan.pinkfongid.membership.data.Notice
import kr.co.sysavan.pinkfongid.membership.data.Product
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import store.StoreType

/**
 * The shop screen's state and the events it raises for the activity: each event has a view that
 * the observers read.
 */
abstract class ProductViewModel<T : Product>(@JvmField val useCase2: ProductUseCase) : ViewModel() {
    /** Loading in progress. */
    @JvmField val boolEvent = MutableLiveData<Boolean>()
    @JvmField val boolEventView: LiveData<Boolean> = boolEvent
    /** A message resource to show. */
    @JvmField val intEvent = MutableLiveData<Int>()
    @JvmField val intEventView: LiveData<Int> = intEvent
    /** A message text to show. */
    @JvmField val stringEvent = MutableLiveData<String>()
    @JvmField val stringEventView: LiveData<String> = stringEvent
    /** The reload gave up after its last attempt. */
    @JvmField val retryOverEvent = MutableLiveData<Any?>()
    @JvmField val retryOverEventView: LiveData<Any?> = retryOverEvent
    /** A reload failed: the error and the attempt to retry with. */
    @JvmField val resultEvent = MutableLiveData<Pair<State, Int>>()
    @JvmField val errorEventView: LiveData<Pair<State, Int>> = resultEvent
    /** A purchase or its page ended in this state. */
    @JvmField val stateEvent = MutableLiveData<State>()
    @JvmField val stateEventView: LiveData<State> = stateEvent
    /** A product that may be bought at once. */
    @JvmField val productEvent = MutableLiveData<T>()
    @JvmField val productsEventView: LiveData<T> = productEvent
    /** A product that may be bought once the player confirms its purchase status. */
    @JvmField val purchaseEvent = MutableLiveData<T>()
    @JvmField val subscriptionEventView: LiveData<T> = purchaseEvent
    /** A product that cannot be bought, for its purchase status. */
    @JvmField val refundEvent = MutableLiveData<T>()
    @JvmField val restoreEventView: LiveData<T> = refundEvent
    /** A product to buy after the player signs in. */
    @JvmField val selectedProductEvent = MutableLiveData<T>()
    @JvmField val selectedProductEventView: LiveData<T> = selectedProductEvent

    @JvmField val bannerData = MutableLiveData<Banner?>()
    @JvmField val banner: LiveData<Banner?> = bannerData
    @JvmField val productsData = MutableLiveData<List<ProductBundle<T>>>()
    @JvmField val products: LiveData<List<ProductBundle<T>>> = productsData
    @JvmField val noticesData = MutableLiveData<List<Notice>>()
    @JvmField val notices: LiveData<List<Notice>> = noticesData

    /** Whether the store lets the test screen consume an owned item. */
    @JvmField val storeType: StoreType = StoreType.current()

    abstract fun loadProducts()

    /** Reloads the page as attempt number index (from 1). */
    abstract fun selectItem(index: Int)

    /** Reloads the page, then decides on buying the product with this SKU. */
    abstract fun requestUrl(sku: String)

    abstract fun onProductSelected(product: Product)

    /** Starts the sign-in, its result coming back to activity under requestCode. */
    abstract fun showDialog(activity: FragmentActivity, requestCode: Int)

    abstract fun requestPurchase(request: PurchaseRequest)
}
