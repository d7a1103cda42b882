/*
 * Downloads every file in the queue at the same time, with one async job per element on the IO
 * dispatcher, and suspends until all of them finish. Each job checks and downloads its file inside
 * Patcher.fileDownloader.withKeyLock, keyed by the file's absolute path. After its file is
 * handled, each job switches to the main dispatcher, increments the shared queue.state, and sends
 * that count to the optional dialog and to the progress listener.
 */
package patcher

import dialog.ProgressDialogHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.R
import promotion.DownloadFile

/**
 * [suspend fun] 다운로드가 필요한 모든 파일을 다운로드.
 *
 * @param scope 함수를 실행시킬 스코프.
 * @param queue 다운로드할 파일 목록과 진행 상태를 가진 [Patcher.DownloadQueue].
 * @param holder 진행 상태를 표시할 [ProgressDialogHolder]. null 이면 표시하지 않음.
 * @param options 사용할 [Patcher.PatcherOptions].
 */
suspend fun PatchDownloadAllJob(scope: CoroutineScope,
                                queue: Patcher.DownloadQueue,
                                holder: ProgressDialogHolder?,
                                options: Patcher.PatcherOptions) {

    // download jobs
    val jobs = queue.elements.map { task: DownloadFile ->
        scope.async(Dispatchers.IO) {
            val file = task.file()

            Patcher.fileDownloader.withKeyLock(file.absolutePath) {
                // already downloaded?
                if (withContext(Dispatchers.IO) { task.existsAndValid(true) }) {
                    Patcher.logger.logDebug("already downloaded($task)", null)
                } else {
                    // Any existing copy that failed the check is removed first. The download
                    // result is only logged, so a failed download still advances the progress
                    // count.
                    task.file().delete()

                    val resDownload =
                        withContext(Dispatchers.IO) { task.patcherDownload() }
                    Patcher.logger.logDebug("Download result:$resDownload ($task)",
                            null)
                }
            }

            withContext(Dispatchers.Main) {
                // Every increment runs on the main dispatcher, so the jobs update queue.state one
                // at a time. Progress counts finished jobs, not positions in the queue: with 3
                // elements, the second job to finish reports 2 of 3, whichever file it handled.
                queue.state++

                val progress = queue.state
                val maxProgress = queue.elements.size

                holder?.also { progressDialogHolder ->
                    val message = SSAppHolder.sharedApplication.getString(R.string.sspatcher_patcher_updating_now)
                    progressDialogHolder.dialog.setMessage(message)

                    // Max is set before progress because an Android ProgressBar clamps progress to
                    // its current max.
                    progressDialogHolder.progressBar.max = maxProgress
                    progressDialogHolder.refresh()

                    progressDialogHolder.progressBar.progress = progress
                    progressDialogHolder.refresh()
                }

                options.progressListener?.onProgress(progress, maxProgress)
            }
        }
    }
    jobs.awaitAll()
}
