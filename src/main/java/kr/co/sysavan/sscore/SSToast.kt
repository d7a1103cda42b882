package kr.co.sysavan.sscore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Toasts on the main thread with the shared application context; the blocks are
 * ShowShortToastAction and ShowLongToastAction.
 */
object SSToast {
    suspend fun showShort(message: String) = withContext(Dispatchers.Main, ShowShortToastAction(message, null) as suspend CoroutineScope.() -> Unit)

    suspend fun showLong(message: String) = withContext(Dispatchers.Main, ShowLongToastAction(message, null) as suspend CoroutineScope.() -> Unit)
}
