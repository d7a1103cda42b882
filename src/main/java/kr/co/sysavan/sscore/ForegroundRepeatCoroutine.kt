/*
 * Adds the seconds elapsed since the tracker started to the stored session total, then lets the
 * foreground usage committer decide whether to commit.
 */
package kr.co.sysavan.sscore

import androidx.datastore.preferences.core.edit

internal suspend fun ForegroundRepeatCoroutine(tracker : ElapsedTimer) {
    SSStatistics.dataStore.value.edit {
        // A missing total counts as 0, and the elapsed time is cut down to whole seconds: 2500 ms
        // gives 2.5f, which becomes 2.
        it[SSStatistics.totalSessionSecondsKey] =
            (it[SSStatistics.totalSessionSecondsKey] ?: 0L) +
                    (((System.currentTimeMillis() - tracker.startTimeMillis) / 1000.0f).toInt())
    }

    SSStatistics.foregroundUsageCommitter.maybeStartForegroundUsageCommit()
}
