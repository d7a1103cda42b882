/*
 * Downloads the file to its local path, compares its md5 with the expected checksum and records a
 * matching file in the database; any failure deletes the file and returns false.
 */
package patcher

import java.io.FileOutputStream
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import promotion.DownloadFile
import entity.FileDescriptor
import okhttp3.Request
import schedule.FileUtilsKt.md5Hex
import schedule.await

class PatcherDownloadCoroutine(
    private val downloader: DownloadFile,
) {

    suspend operator fun invoke(): Boolean {
        val file = downloader.file()
        return try {
            val dao = PatcherDatabase.getInstance().downloadedFileDao()

            // Removes any previous copy before writing.
            file.delete()

            val request = SSAppHolder.service.newCall(Request.Builder().url(downloader.url).build())
            request.await().body?.use { bodToFile ->
                FileOutputStream(file).use { fos ->
                    bodToFile.byteStream().copyTo(fos)
                }
            }

            // If md5Hex returns null, the !! throws, and the catch below turns that into false.
            val md5 = md5Hex(file)!!
            val fd = FileDescriptor(file.absolutePath, file.length(), md5)
            // An empty expected checksum accepts any download, and the comparison ignores case.
            if (downloader.checksum.isNotEmpty() && !downloader.checksum.equals(md5, ignoreCase = true)) {
                Patcher.logger.logDebug("Downloaded but checksum different. ${downloader.checksum} != ${md5}\n\t$downloader", null)
                file.delete()
                return false
            }
            // Only verified files are recorded, so ExistsAndValidCoroutine can reuse this stored
            // md5 instead of hashing again.
            dao.upsert(fd)

            true
        } catch (e: Exception) {
            Patcher.logger.logError("", e)
            file.delete()
            false
        }
    }
}
