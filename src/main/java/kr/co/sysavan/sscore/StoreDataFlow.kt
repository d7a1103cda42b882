/*
 * A flow that maps every Preferences snapshot from the source flow to the value for one key,
 * emitting null when missing, by wrapping collectors in StoreDataCollector.
 */
package kr.co.sysavan.sscore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StoreDataFlow<T>(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<T>
) : Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) {
        flow.collect(StoreDataCollector(collector, key))
    }
}
