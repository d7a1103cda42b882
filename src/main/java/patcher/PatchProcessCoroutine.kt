/*
 * Checks the local copy on the IO dispatcher, deleting it if it is invalid, and downloads it again
 * only when that check fails.
 */
package patcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import promotion.DownloadFile

class PatchProcessCoroutine(
    private val downloader: DownloadFile,
) {
    suspend operator fun invoke() {
        val valid = withContext(Dispatchers.IO) {
            ExistsAndValidCoroutine(downloader, true).invoke()
        }
        if (!valid) {
            withContext(Dispatchers.IO) {
                PatcherDownloadCoroutine(downloader).invoke()
            }
        }
    }
}
