package kr.co.sysavan.sspermission

import android.Manifest
import android.os.Looper
import android.widget.ImageButton
import androidx.lifecycle.lifecycleScope
import app.permission.PermissionDialog
import app.permission.PermissionParam
import app.permission.PermissionResult
import app.permission.showDialogIfNeedCoroutine
import app.permission.showPermissionDialogIfNeed
import host.PermissionHost
import kotlinx.coroutines.launch
import kr.co.sysavan.SSGamePermission
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.ssweblog.AppStart
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.NativeRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    /** The engine activity with the permission delegate, as SSGameLibActivity sets it up. */
    class Game : Cocos2dxActivity() {
        val delegate = SSPermissionActivityResultDelegate(activityResultRegistry).also { it.register(this) }
    }

    private fun launch(): Game {
        AppStart.start()
        System.loadLibrary("cocos2dcpp")
        NativeRecorder.clear()
        return Robolectric.buildActivity(Game::class.java).setup().get().also {
            SSGamePermission.permissionDelegate = WeakReference(it.delegate)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // D6 + D3: a JNI request goes through the activity-result requester; granted -> (code, true, true)
    @Test
    fun jniRequestAnswersNative() {
        val game = launch()
        SSGamePermission.requestPermission(7, 1, "", false); idle()
        assertTrue(PermissionHost.answer(listOf(), true, false)); idle()
        assertEquals("nativeRequestPermissionResult(7, true, true)", NativeRecorder.await("nativeRequestPermissionResult(7", 3000))

    }

    // D4: the explanation dialog shows before the request on a first run in Korea only, then not again
    @Test
    fun koreanFirstRunShowsPermissionDialogBeforeTheRequest() {
        val game = launch()
        var result: PermissionResult? = null
        fun check() = game.lifecycleScope.launch {
            val param = PermissionParam(game, arrayListOf(Manifest.permission.CAMERA), arrayListOf<String>(), 56)
            result = param.showPermissionDialogIfNeed(true) { game.delegate.showDialogIfNeedCoroutine(this, false) }
        }
        SSCore.inKorea = true
        check(); idle()
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        assertNull(shadowOf(game).lastRequestedPermission) // no system prompt before the confirm tap
        dialog.findViewById<ImageButton>(R.id.confirm)!!.performClick(); idle()
        assertTrue(PermissionHost.answer(listOf(), true, false)); idle()
        assertTrue(result!!.allRequiredGranted)
        assertFalse(dialog.isShowing)

        shadowOf(game.application).denyPermissions(Manifest.permission.CAMERA)
        check(); idle()
        assertFalse(ShadowDialog.getLatestDialog() !== dialog) // shown once: the pref is cleared after success
        SSCore.inKorea = false
    }
}
