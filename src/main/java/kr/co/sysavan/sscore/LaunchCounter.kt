/*
 * A DataStore edit block run for each counted launch. It increments the total count, increments
 * the daily count when the stored last-launch date differs from today, and then stores the current
 * time as the last launch.
 */
package kr.co.sysavan.sscore

import androidx.datastore.preferences.core.MutablePreferences
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import kr.co.sysavan.sscore.SSStatistics.dailyLaunchCountKey
import kr.co.sysavan.sscore.SSStatistics.lastLaunchTimeKey
import kr.co.sysavan.sscore.SSStatistics.totalLaunchCountKey

object LaunchCounter : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p1: MutablePreferences) {
        val totalCount = (p1[totalLaunchCountKey] ?: 0) + 1
        p1[totalLaunchCountKey] = totalCount
        val lastLaunchTime: Long = p1[lastLaunchTimeKey] ?: 0
        val lastLaunchDate = Date(lastLaunchTime)
        val currentTime = Calendar.getInstance().time
        val dateFormat = DateFormat.getDateInstance()
        val lastLaunchDateStr = dateFormat.format(lastLaunchDate)
        val currentTimeStr = dateFormat.format(currentTime)
        // The two dates are compared as date-only strings in the default locale format, so 23:59
        // and 00:01 count as different days. With no stored time, the epoch-0 date also differs
        // from today.
        if (lastLaunchDateStr != currentTimeStr) {
            val dailyLaunchCount = (p1[dailyLaunchCountKey] ?: 0) + 1
            p1[dailyLaunchCountKey] = dailyLaunchCount
        }
        // This is written after the comparison, so the comparison uses the previous launch time.
        p1[lastLaunchTimeKey] = currentTime.time
    }

}
