/*
 * Sets the progress bar to 1 and closes the dialog, if there is one, then passes the shared list
 * data and queue to the configured download handler's check.
 */
package patcher

import promotion.PatchSource
import dialog.ProgressDialogHolder

class PatchProcessFinalizeCoroutine(
    private val progress: ProgressDialogHolder?,
    private val config: Patcher.PatcherOptions,
    private val queue: Patcher.DownloadQueue,
) {
    suspend operator fun invoke(): Unit? {
        if (progress != null) {
            progress.progressBar.setProgress(1)
            progress.dismiss()
        }

        // Without loaded list data, the handler is never called.
        val listData = Patcher.listData ?: return null
        return config.downloadHandler?.onCheck(listData, queue)
    }
}
