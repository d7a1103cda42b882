package kr.co.sysavan.sspermission

import android.Manifest
import app.permission.PermissionDialog
import host.ScriptPlayer
import org.cocos2dx.lib.NativeRecorder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    // from the app's start: a JNI request goes through the activity-result requester; granted -> (code, true, true)
    @Test
    fun jniRequestAnswersNative() {
        val player = ScriptPlayer.launch()
        player.play("call kr.co.sysavan.SSGamePermission.requestPermission 7 1 x false", "grant")
        assertNotNull(NativeRecorder.await("nativeRequestPermissionResult(7, true, true)", 3000))
    }

    // a second JNI request made before the first one's answer waits for it; both are answered
    @Test
    fun secondJniRequestWaitsForTheFirstAnswer() {
        val player = ScriptPlayer.launch()
        player.play("call kr.co.sysavan.SSGamePermission.requestPermission 7 1 x false",
            "call kr.co.sysavan.SSGamePermission.requestPermission 8 2 x false", "grant", "grant")
        assertNotNull(NativeRecorder.await("nativeRequestPermissionResult(7, true, true)", 3000))
        assertNotNull(NativeRecorder.await("nativeRequestPermissionResult(8, true, true)", 3000))
    }

    // from the app's start: the explanation dialog shows before the request on a first run in Korea, then not again
    @Test
    fun koreanFirstRunShowsPermissionDialogBeforeTheRequest() {
        val player = ScriptPlayer.launch()
        player.play("locale ko-KR", "message check_permission")
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        assertNull(shadowOf(player.activity()).lastRequestedPermission) // no system prompt before the confirm tap
        player.play("tap confirm", "grant")
        assertTrue(NativeRecorder.calls().contains("nativeSendMessageToClient(check_permission, SUCCESS_ALL)"))
        assertFalse(dialog.isShowing)

        shadowOf(player.activity().application).denyPermissions(Manifest.permission.CAMERA)
        player.play("message check_permission")
        assertFalse(ShadowDialog.getLatestDialog() !== dialog) // shown once: the pref is cleared after success
        player.play("locale en-US")
    }
}
