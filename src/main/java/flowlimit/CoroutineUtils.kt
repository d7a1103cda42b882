package flowlimit

import patcher.Patcher

object CoroutineUtils {
    /** Logs a failure that the caller goes on after. */
    fun logException(e: Throwable) = Patcher.logger.logError("", e)
}
