/*
 * Adapts a downstream collector so that each Preferences snapshot is forwarded as the value under
 * one key, or as null when that key is absent.
 */
package kr.co.sysavan.sscore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class StoreDataCollector<T>(
    private val collector: FlowCollector<T?>,
    private val key: Preferences.Key<T>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key])
    }
}
