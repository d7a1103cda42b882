package app.permission

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sspermission.PermissionHelperActivity

/**
 * Opens PermissionHelperActivity, runs block on it on the main thread, and returns the value block
 * produced.
 */
suspend fun awaitStartActivityAndFinish(activity: Activity, block: suspend AppCompatActivity.() -> Any?) =
    withContext(Dispatchers.Main) {
        // Collection starts before the helper opens, and the call returns only once the calling
        // activity is current again after the helper, not as soon as block finishes.
        val comebackJob = launch {
            ActivityTracker.activityClassFlow.dropWhile { it != PermissionHelperActivity::class.java }
                .first { it == activity.javaClass }
        }
        val result =
            suspendCoroutine<Any?> { continuation ->
                PermissionHelperActivity.requestBlock = {
                    val result = block(it)
                    PermissionHelperActivity.requestBlock = null
                    continuation.resume(result)
                }
                activity.startActivity(Intent(activity, PermissionHelperActivity::class.java))
            }
        comebackJob.join()
        result
    }
