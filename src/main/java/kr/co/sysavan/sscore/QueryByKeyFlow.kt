/*
 * Queries each package that findTrustedPackages returns for the key, emits one QueryResultItem per
 * row, then logs that the query has ended.
 */
package kr.co.sysavan.sscore

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<SSInterProcessDataProvider.QueryResultItem>.queryByKeyFlow(key: String) {
	for (p in SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSIPDP")) {
		// use closes the cursor even if collection is cancelled, and a null cursor skips that
		// package.
		SSInterProcessDataProvider.queryProvider(p, "ss_keyvalue_v1/$key", null, null, null, null)?.use{
			while(it.moveToNext()) {
				val k = it.getString(0)
				val v = it.getString(1)
				emit(SSInterProcessDataProvider.QueryResultItem(p, k, v))
			}
		}
	}
	SSInterProcessDataProvider.getLogger().logDebug("queryByKeyAsFlow('$key') is end")
}
