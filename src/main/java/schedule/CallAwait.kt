package schedule

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

/** Runs the call and suspends until its response; cancelling the coroutine cancels the call. */
@Suppress("UNCHECKED_CAST")
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(CallbackBridge(continuation))
    continuation.invokeOnCancellation(CallCancelHandler(this) as (Throwable?) -> Unit)
}
