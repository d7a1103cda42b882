/*
 * Runs one StoreManager request inside an activity's lifecycle scope, since purchase needs an
 * Activity to show the billing flow. It reads the request type and data StoreManager set before
 * starting it, calls the matching StoreImplMain method, and reports to the callback. Then it
 * resets the request to None and finishes.
 */
package kr.co.sysavan.ssiap

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import iap.StoreManager
import kotlinx.coroutines.launch

/** The store screen StoreManager starts for its current request; it answers the request's callback and closes. */
class StoreActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = StoreManager.getInstance()
        // The cast requires StoreManager's store to be a StoreImplMain; any other type throws
        // ClassCastException here.
        val store = StoreManager.getStoreImpl() as StoreImplMain
        lifecycleScope.launch {
            when (manager.currentRequest) {
                StoreManager.RequestType.Purchase -> {
                    // For a purchase, requestData must be a Pair of product id and item type; the
                    // element types are unchecked, so a wrong one fails only where item.first or
                    // item.second is read.
                    @Suppress("UNCHECKED_CAST")
                    val item = manager.requestData as android.util.Pair<String, StoreManager.ItemType>
                    manager.storeCallback?.onCompleteStoreProcess(store.purchase(this@StoreActivity, item.first, item.second))
                }
                StoreManager.RequestType.RestoreAllFromMarket -> manager.storeCallback?.onCompleteStoreProcess(store.restore())
                StoreManager.RequestType.Consume -> {
                    val consumed = store.consumeAll()
                    // True means the store could be queried; when consumeAll returned null, both
                    // lists are reported empty.
                    manager.consumeCallback?.onCompleteConsumeItem(consumed != null,
                        consumed?.first.orEmpty(), consumed?.second.orEmpty())
                }
                StoreManager.RequestType.None -> Unit
            }
            // The request is reset before finish so that the next start of this activity does not
            // repeat it.
            manager.currentRequest = StoreManager.RequestType.None
            finish()
        }
    }
}
