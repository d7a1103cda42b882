/*
 * Two ways to ask Android for runtime permissions, each suspending until a map from permission
 * name to granted comes back. ByActivityResultLauncher registers a RequestMultiplePermissions
 * launcher when its lifecycle owner is created, and the launcher callback resumes the shared
 * pendingResult continuation. ByManual calls ActivityCompat.requestPermissions and then waits for
 * PermissionHelperActivity to find it through the static current reference. The activity then
 * calls the callback stored under a random request code.
 */
package kr.co.sysavan.sspermission

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

sealed class PermissionRequester {
    abstract suspend fun request(permissionsShouldBeRequested: ArrayList<String>): Map<String, Boolean>

    class ByActivityResultLauncher(
        private val registry: ActivityResultRegistry
    ) : PermissionRequester(), DefaultLifecycleObserver {
        companion object {
            /**
             * Shared by every instance: it is set on each request and resumed by the launcher
             * callback registered in onCreate.
             */
            var pendingResult: Continuation<Map<String, Boolean>>? = null
        }

        // Assigned only in onCreate, so calling request before the owner reaches onCreate throws
        // because launcher is uninitialized.
        private lateinit var launcher: ActivityResultLauncher<Array<String>>
        // One request at a time: a later one waits until the earlier one's result arrives or its
        // caller is cancelled.
        private val requestLock = Mutex()

        override suspend fun request(permissionsShouldBeRequested: ArrayList<String>): Map<String, Boolean> =
            requestLock.withLock { suspendCancellableCoroutine {
                // Single shared slot: this requester's lock keeps its later request from replacing the
                // continuation that is still waiting for results.
                pendingResult = it
                launcher.launch(permissionsShouldBeRequested.toTypedArray())
            } }

        override fun onCreate(owner: LifecycleOwner) {
            // Passing the owner ties the registration to its lifecycle, and the fixed key is the
            // same for every instance.
            launcher = registry.register(
                "SSPermission",
                owner,
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result -> pendingResult?.resume(result) }
        }
    }

    class ByManual(private val activity: Activity) : PermissionRequester() {
        companion object {
            /**
             * A weak reference, so it does not keep a finished requester alive.
             * PermissionHelperActivity reads it to route results.
             */
            var current: WeakReference<ByManual?> = WeakReference(null)
        }

        /**
         * Maps a request code to the callback that resumes the waiting request. An entry is
         * removed when its result arrives or its caller is cancelled.
         */
        val pendingCallbacks = mutableMapOf<Int, ((Array<String>, Array<Boolean>) -> Unit)>()

        override suspend fun request(permissionsShouldBeRequested: ArrayList<String>): Map<String, Boolean> {
            // With nothing to ask, it returns before switching threads or replacing current.
            if (permissionsShouldBeRequested.isEmpty()) {
                return emptyMap()
            }
            // Runs on the main thread, the same thread where onRequestPermissionsResult reads
            // pendingCallbacks and current.
            return withContext(Dispatchers.Main) {
                val selfRef = WeakReference<ByManual?>(this@ByManual)
                current = selfRef

                try {
                    suspendCancellableCoroutine<Map<String, Boolean>> { continuation ->
                        val requestCode = Random.nextInt()
                        // Pairs names with results by index, up to the shorter array. For example,
                        // 3 names and 2 results give a 2-entry map.
                        pendingCallbacks[requestCode] = { arrPermission, arrIsGranted ->
                            val n = min(arrPermission.size, arrIsGranted.size)
                            val ret = (0 until n).map { arrPermission[it] to arrIsGranted[it] }
                            continuation.resume(ret.toMap())
                            pendingCallbacks.remove(requestCode)
                        }
                        // Cancellation drops the callback, so a late result finds no entry and is
                        // ignored.
                        continuation.invokeOnCancellation {
                            pendingCallbacks.remove(requestCode)
                        }
                        ActivityCompat.requestPermissions(
                            activity,
                            permissionsShouldBeRequested.toTypedArray(),
                            requestCode
                        )
                    }
                } finally {
                    // Clearing the reference also empties current, so later results no longer
                    // reach this requester. NonCancellable lets this run even after the caller was
                    // cancelled.
                    withContext(NonCancellable) {
                        selfRef.clear()
                    }
                }
            }
        }
    }
}
