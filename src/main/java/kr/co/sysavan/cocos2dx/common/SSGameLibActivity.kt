/*
 * Sets up a Cocos2d-x host activity and answers messages from the game client. Building the
 * activity creates and registers the permission result delegate. onCreate then applies the
 * immersive and keep-screen-on options and calls initLibs. initLibs makes this activity the
 * HostClientProxy listener and hands the surface placeholder and the delegate to the other
 * helpers. Client messages arrive in onMessageFromClient, and the "check_permission" flow replies
 * through HostClientProxy.sendMessageToClient.
 */
package kr.co.sysavan.cocos2dx.common

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.permission.PermissionParam
import app.permission.showDialogIfNeedCoroutine
import app.permission.showPermissionDialogIfNeed
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.SSGameImagePicker
import kr.co.sysavan.SSGamePermission
import kr.co.sysavan.SSGameProperty
import kr.co.sysavan.SSGamePush
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sscore.MarketHelper
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sspermission.SSPermissionActivityResultDelegate
import kr.co.sysavan.sspermission.SSPermissionManager
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.json.JSONObject

/**
 * Both options are read once in onCreate. A timeMillisToKeepScreenOn of zero or less skips the
 * keep-screen-on call entirely.
 */
abstract class SSGameLibActivity(
    private val immersiveMode: Boolean = true,
    private val timeMillisToKeepScreenOn: Long = 300_000
): Cocos2dxActivity(), HostClientProxy.OnMessageFromClientListener {

    private var progressBar: ProgressBar? = null
    /**
     * Built and registered in the field initializer, so registration happens while the activity is
     * constructed, before onCreate.
     */
    private val permissionDelegate = SSPermissionActivityResultDelegate(activityResultRegistry).also {
        it.register(this)
    }

    /**
     * camera_enable is added only as "false" when the device has no camera; with a camera the key
     * is absent.
     */
    override fun getEnvJson(): JSONObject {
        return JSONObject().apply {
            put("cmsid", SSCore.cmsId)
            put("marketid", SSCore.storeAppId)
            put("publishstore", MarketHelper.getCurrentMarket().marketKey)

            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                put("camera_enable", "false")
            }
        }
    }

    /**
     * Runs once from onCreate, after the immersive and keep-screen-on steps.
     */
    private fun initLibs() {
        // Without this, the messages handled in onMessageFromClient would not reach this activity.
        HostClientProxy.INSTANCE.setListener(this)
        MoviePlayerProxy.setPlaceHolder(mSurfaceViewPlaceHolder)
        CameraProxy.setPlaceHolder(mSurfaceViewPlaceHolder)
        SSGameProperty.setEncryptMode(true)
        SSGamePush.setBadgeCnt(0)
        MembershipProxy.registerMembershipProxyLaunchers(this)

        // A WeakReference does not keep the delegate alive, so SSGamePermission's reference can
        // become empty once this activity is collected.
        SSGamePermission.permissionDelegate = WeakReference(permissionDelegate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(immersiveMode) {
            useImmersiveMode()
        }

        if(timeMillisToKeepScreenOn > 0) {
            useKeepScreenOn(timeMillisToKeepScreenOn)
        }

        initLibs()
    }

    @Deprecated("ActivityResult API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the image picker's gallery result (SSGameImagePicker starts it for a result on this activity)
        SSGameImagePicker.INSTANCE.onSSGameImagePickerActivityResult(requestCode, resultCode, data)
    }

    /**
     * The override returns a plain GL surface view created with this activity as its context.
     */
    override fun onCreateView(): Cocos2dxGLSurfaceView {
        return Cocos2dxGLSurfaceView(this)
    }

    /**
     * Keys other than the three handled here are ignored, and so is a value on "check_permission".
     */
    override fun onMessageFromClient(key: String, aValue: String?) {
        if(key == "toast") {
            Toast.makeText(this, aValue, Toast.LENGTH_SHORT).show()
        }
        else if(key == "check_permission") {
            // The coroutine is tied to this activity's lifecycle, so it is cancelled if the
            // activity is destroyed before the dialog flow ends.
            lifecycleScope.launch {
                // Mask 56: the given activity and lists, the three flags at their default true.
                val param = PermissionParam(
                    this@SSGameLibActivity,
                    resources.getStringArray(R.array.permission_required)
                        .toCollection(ArrayList()),
                    resources.getStringArray(R.array.permission_optional)
                        .toCollection(ArrayList()),
                    56
                )
                // Keeps only the permissions that SSPermissionManager currently lists. Entries in
                // the resource arrays that are not in that set are dropped.
                // Mask 57 keeps the activity and the flags and takes the two filtered lists.
                val param2 = PermissionParam.copy(
                    param, null,
                    param.requiredPerms.filter { it in SSPermissionManager.permissions }
                        .toCollection(ArrayList<String>()),
                    param.optionalPerms.filter { it in SSPermissionManager.permissions }
                        .toCollection(ArrayList<String>()),
                    57
                )
                // A receiver lambda, so inside it "this" is the PermissionParam being checked;
                // showPermissionDialogIfNeed calls it when a dialog is needed.
                val showDialogIfNeed: suspend PermissionParam.() -> Unit = {
                    permissionDelegate.showDialogIfNeedCoroutine(this, false)
                }
                // Suspends until the dialog step returns its result, running it on the main
                // thread.
                val result = withContext(Dispatchers.Main) {
                    param2.showPermissionDialogIfNeed(true, showDialogIfNeed)
                }

                // Denied optional permissions do not block the reply. If any required one is
                // denied, nothing is sent back to the client.
                if (result.deniedRequiredPermissions.isEmpty()) {
                    HostClientProxy.sendMessageToClient("check_permission", "SUCCESS_ALL")
                }
            }
        }
        else if(key == "movie_mode") {
            // Only the exact string "true" selects the call without a duration; null or any other
            // value falls through to the timed call.
            if (aValue == "true") {
                useKeepScreenOn()
            } else {
                useKeepScreenOn(300_000)
            }
        }
    }
}
