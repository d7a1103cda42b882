/*
 * Starts a patch run. It shows a toast in test mode and builds the version URL from the test or
 * normal string resource. If the run is cancelable, it shows a progress dialog, then hands off to
 * Patcher.processPatch. The finally block always passes the dialog, when there is one, to
 * ShowMessageAction on the main thread.
 */
package patcher

import dialog.ApplyPatchAction
import dialog.CheckUpdateAction
import dialog.ProgressDialogHolder
import dialog.ShowMessageAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sscore.SSToast
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSTestMode
import kr.co.sysavan.ssgamelib.R

/**
 * [suspend fun] [Patcher] 시작
 *
 * @param options [CheckUpdateAction] 등에서 사용할 [Patcher.PatcherOptions].
 */
suspend fun StartPatchAction(options: Patcher.PatcherOptions) {
    Patcher.logger.logDebug("startPatch", null)

    val isTestMode = SSTestMode.isActivated()
    if (isTestMode) {
        // The toast is launched on the app scope and not awaited, so patching goes on right away.
        SSAppHolder.scope.launch(Dispatchers.Main) {
            SSToast.showShort("TestMode Activated")
        }
    }

    // The URL is the resource string followed by cmsId, "_" and ssVariant. For example, cmsId 12
    // and variant "a" append "12_a".
    val url = SSAppHolder.sharedApplication.getString(if (isTestMode) {
        R.string.sspatcher_test_version_url
    } else {
        R.string.sspatcher_version_url
    }) + SSCore.cmsId + "_" + SSCore.ssVariant

    var progressDialogHolder: ProgressDialogHolder? = null
    try {
        // For a run that is not cancelable, progressDialogHolder stays null when it is passed to
        // processPatch.
        if (options.cancelable) {
            val checkUpdateMessage = SSAppHolder.sharedApplication.getString(R.string.sspatcher_check_update)
            val builder = withContext(Dispatchers.Main) {
                CheckUpdateAction(options.activity, checkUpdateMessage, 0, 1)
            }

            // show alertDialog
            progressDialogHolder = withContext(Dispatchers.Main) {
                ApplyPatchAction(builder)
            }
        }

        Patcher.processPatch(url, progressDialogHolder, options)
    } finally {
        // NonCancellable lets the cleanup switch to the main dispatcher even when the coroutine
        // has been cancelled. Without it, withContext would throw at once.
        withContext(NonCancellable) {
            progressDialogHolder?.also {
                withContext(Dispatchers.Main) {
                    ShowMessageAction(it)
                }
            }
        }
    }
}
