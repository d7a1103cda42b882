/*
 * Supplies the statistics DataStore by resolving the shared application context and returning the
 * statisticsDataStore extension property declared in SSStatistics.
 */
package kr.co.sysavan.sscore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

object DataStoreProvider : () -> DataStore<Preferences> {
    override fun invoke(): DataStore<Preferences> {
        val context = SSAppHolder.sharedApplication
        return with(SSStatistics) { context.statisticsDataStore }
    }

}
