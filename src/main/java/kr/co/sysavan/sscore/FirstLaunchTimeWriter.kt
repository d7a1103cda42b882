/*
 * An edit block that writes the first-launch timestamp under firstLaunchTimeKey. It reads the
 * shared Long reference when the edit runs, not when the writer is constructed.
 */
package kr.co.sysavan.sscore

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.jvm.internal.Ref
import kr.co.sysavan.sscore.SSStatistics.firstLaunchTimeKey

class FirstLaunchTimeWriter(
    private val firstLaunchTime: Ref.LongRef
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p1: MutablePreferences) {
        p1[firstLaunchTimeKey] = firstLaunchTime.element
    }
}
