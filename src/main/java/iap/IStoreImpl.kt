package iap

/** The store implementation that StoreManager loads from the sub library (kr.co.sysavan.ssiap.StoreImplMain). */
interface IStoreImpl {
    fun initiate()

    /** The screen that carries out the queued request (purchase, restore, consume) with the store. */
    fun activityClass(): Class<*>

    fun queryItems(productIds: List<String>, callback: (Boolean, Map<String, StoreManager.StoreItem>?) -> Unit)
}
