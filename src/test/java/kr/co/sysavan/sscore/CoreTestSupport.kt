package kr.co.sysavan.sscore

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentResolver

/** Test helpers: a fresh core start per test, and trusted sibling apps installed on the device. */
object CoreTestSupport {
    /**
     * Statics outlive Robolectric's per-test application, so the run-once guards are reopened. The statistics job
     * MainApplication (or an earlier test) started is stopped first: a process runs one, and two would each count a launch.
     */
    fun startCore(): Application {
        val app = RuntimeEnvironment.getApplication()
        SSAppHolder.init(app)
        SSStatistics.job?.cancel()
        listOf(SSCore.dispatcher, ActivityTracker.registrationGuard, SSStatistics.launchGuard, SSNetworkState.stateLock)
            .forEach { it.done = false }
        SSCore.initialize(app)
        return app
    }

    private fun signingInfo(hex: String) = Shadow.newInstanceOf(SigningInfo::class.java)
        .also { shadowOf(it).setSignatures(arrayOf(Signature(hex))) }

    /** Installs [pkg], signed like this app, whose `<pkg>.ssipdp` provider answers [action] with [rows]. */
    fun installSibling(pkg: String, action: String, rows: Map<String, String>, signature: String = "0a0b0c0d") {
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        pm.getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo("0a0b0c0d")
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
            signingInfo = signingInfo(signature)
        })
        val providerInfo = ProviderInfo().apply { packageName = pkg; authority = "$pkg.ssipdp"; name = "$pkg.Provider" }
        pm.addResolveInfoForIntent(Intent(action), ResolveInfo().apply { this.providerInfo = providerInfo })
        ShadowContentResolver.registerProviderInternal(providerInfo.authority, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
                MatrixCursor(arrayOf("k", "v")).apply { rows[uri.lastPathSegment]?.let { addRow(arrayOf(uri.lastPathSegment, it)) } }
            override fun getType(uri: Uri) = null
            override fun insert(uri: Uri, values: ContentValues?) = null
            override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        })
    }

    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }
}
