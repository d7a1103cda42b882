/*
 * A transparent host activity that ignores touches, runs the static requestBlock with itself once
 * created, then finishes. It also passes the permission results it receives to the callback that
 * the live ByManual requester stored under that request code.
 */
package kr.co.sysavan.sspermission

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PermissionHelperActivity : AppCompatActivity() {
    companion object {
        var requestBlock: (suspend (AppCompatActivity) -> Unit)? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window ignores touch input while the block runs.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        // finish() runs once the block returns, and also when requestBlock is null, so the
        // activity closes at once in that case.
        lifecycleScope.launch {
            requestBlock
            requestBlock?.invoke(this@PermissionHelperActivity)
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        SSPermissionManager

        // Returns quietly if no ByManual request is live or the request code matches none of its
        // stored callbacks.
        val byManual = PermissionRequester.ByManual.current.get() ?: return
        val callback = byManual.pendingCallbacks[requestCode] ?: return

        // Turns each grant result into a Boolean, keeping the order of permissions.
        val arrGranted = grantResults.map { it == PackageManager.PERMISSION_GRANTED }.toTypedArray()
        callback(permissions, arrGranted)
    }
}
