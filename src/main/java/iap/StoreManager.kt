package iap

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Pair
import java.lang.ref.WeakReference
import kr.co.sysavan.sscore.Logger

class StoreManager(application: Application) {
    enum class RequestType {
        None,
        Purchase,
        RestoreAllFromMarket,
        Consume
    }

    enum class StoreType {
        AmazonStore,
        GoogleStoreV3,
        Undefined
    }

    fun interface ConsumeCallback {
        fun onCompleteConsumeItem(
            status: Boolean,
            consumedPurchases: Collection<Any>,
            invalidPurchases: Collection<Any>
        ): Boolean
    }

    enum class StoreResult {
        SUCCESS,
        SUCCESS_BUT_NO_PURCHASED_ITEM,
        ERROR_SYSTEM_ERROR,
        ERROR_MAINTENANCE,
        ERROR_TIMEOUT,
        ERROR_PURCHASE_CANCEL,
        ERROR_ETC,
        ERROR_PURCHASED_ALREADY
    }

    fun interface StoreProcessCallback {
        fun onCompleteStoreProcess(result: StoreResult): Boolean
    }

    enum class ItemType {
        SINGLE_PERMANENCY_ITEM,
        COUNTABLE_ITEM
    }

    /** A store product as the store answers a query: the game receives these fields. */
    open class StoreItem(
        val productId: String,
        val title: String,
        val price: String,
        val priceCurrencySymbol: String,
        val priceCurrencyCode: String,
        val originalJson: String
    )

    fun interface QueryCallback {
        fun onCompleteQueryStoreItemInfo(success: Boolean, items: Map<String, @JvmSuppressWildcards StoreItem>?)
    }

    object Options {
        @JvmField
        var enabled = true
    }

    class StoreEntry

    var storeCallback: StoreProcessCallback? = null
    var consumeCallback: ConsumeCallback? = null
    val itemsByName: HashMap<String, StoreItem> = HashMap()
    var consumedItems: ArrayList<Any> = ArrayList()
    var purchasedItems: ArrayList<Any> = ArrayList()
    var activityRef: WeakReference<Activity> = WeakReference(null)
    val productDetails: HashMap<String, Any> = HashMap()
    val purchaseDetails: HashMap<String, Any> = HashMap()
    val skuSet: HashSet<String> = HashSet()
    lateinit var dbBase: StoreDatabase

    init {
        instance = this
        dbBase = StoreDatabase(application)
        // initiate StoreManager before everything
        getStoreImpl().initiate()
        productDetails.clear()
        purchaseDetails.clear()

        // iap request queue
        dbBase.clearIAPRequestQueue()
    }

    fun finalize() {
        activityRef.clear()
        dbBase.finalize()
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    // reqeuest data for IAP
    var requestData: Any? = null
    var currentRequest: RequestType = RequestType.None
    private val requestQueue = ArrayList<Pair<RequestType, Any>>()
    /**
     * Deferred to the main looper so the store activity is started on the UI thread, after the
     * caller returns.
     */
    private fun postRequest() {
        handler.post {
            startNextRequest()
        }
    }

    private fun startNextRequest() {
        // A request must be queued before posting; on an empty queue removeAt(0) throws
        // IndexOutOfBoundsException.
        val request = requestQueue.removeAt(0)
        val impl = getStoreImpl()
        // The request leaves the queue and becomes current even when the activity reference has
        // been cleared, in which case no store activity starts.
        currentRequest = request.first
        requestData = request.second
        activityRef.get()?.let { activity ->
            activity.startActivity(Intent(activity, impl.activityClass()))
            // Zero animation resources turn off the open transition, so the store screen appears
            // without an animation.
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(0, 0)
        }
    }

    fun purchase(activity: Activity?, productId: String, type: ItemType, callback: StoreProcessCallback) {
        storeCallback = callback
        request(activity, RequestType.Purchase, Pair(productId, type))
    }

    fun restoreAllFromMarket(activity: Activity?, callback: StoreProcessCallback) {
        storeCallback = callback
        request(activity, RequestType.RestoreAllFromMarket, callback)
    }

    fun consumeAll(activity: Activity?, callback: ConsumeCallback) {
        consumeCallback = callback
        request(activity, RequestType.Consume, callback)
    }

    /** Product details need no store screen: the store answers them directly. */
    fun queryStoreItemInfo(productIds: List<String>, callback: QueryCallback) {
        getStoreImpl().queryItems(productIds) { success, items ->
            items?.let { itemsByName.putAll(it) }
            callback.onCompleteQueryStoreItemInfo(success, items)
        }
    }

    private fun request(activity: Activity?, type: RequestType, data: Any) {
        activityRef = WeakReference(activity)
        requestQueue.add(Pair(type, data))
        postRequest()
    }

    private fun formatItemName(itemName: String) {
        itemName.replace("{itemname}", "").replace("{itemprice}", "")
    }

    companion object Holder {
        private var storeImpl: IStoreImpl? = null
        @JvmField
        val logger: Logger = Logger.LoggerCompanion.getLoggerFor {}
        private lateinit var instance: StoreManager

        @JvmStatic
        fun getInstance(): StoreManager = instance

        fun isMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

        // The store implementation comes from a sub library and is loaded reflectively
        fun getStoreImpl(): IStoreImpl {
            // The first loaded implementation is cached and shared by every instance.
            storeImpl?.let { return it }
            val className: String? = try {
                Class.forName("kr.co.sysavan.ssiap.StoreImplMain").name
            } catch (e: ClassNotFoundException) {
                null
            }
            // Throws IllegalStateException when the implementation class is not on the classpath.
            checkNotNull(className) { "Import sub ssiap_??? library" }
            return try {
                (Class.forName(className).getConstructor().newInstance() as IStoreImpl).also { storeImpl = it }
            } catch (e: Exception) {
                // Constructor or cast failures are rethrown as IllegalStateException; storeImpl
                // stays null, so the next call tries again.
                throw IllegalStateException(e)
            }
        }
    }
}
