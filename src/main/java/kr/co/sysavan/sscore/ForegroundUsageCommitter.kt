package kr.co.sysavan.sscore

import kotlinx.coroutines.flow.first

/**
 * Called after each foreground session is added to the stored total; logs the committed total.
 */
class ForegroundUsageCommitter {
    suspend fun maybeStartForegroundUsageCommit() {
        val total = SSStatistics.dataStore.value.data.first()[SSStatistics.totalSessionSecondsKey] ?: 0L
        SSStatistics.logger.logVerbose("totalSessionSeconds committed : $total")
    }
}
