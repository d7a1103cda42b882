package patcher

import kr.co.sysavan.sspatcher.db.PatcherDatabase
import promotion.DownloadFile
import entity.FileDescriptor
import schedule.FileUtilsKt.md5Hex

class ExistsAndValidCoroutine(
    private val downloader: DownloadFile,
    private val deleteOnFail: Boolean,
) {

    suspend operator fun invoke(): Boolean {
        val dao = PatcherDatabase.getInstance().downloadedFileDao()

        val file = downloader.file()
        val dbEntry = dao.findByPath(file.absolutePath)
        if (file.exists()) {
            file.isFile
        }
        // A missing file also drops its stale database row.
        if (!file.exists()) {
            dbEntry?.let { dao.delete(it) }
            return false
        }

        // With no stored row, the file is hashed once and the result is cached. Later calls rely
        // on the cached md5.
        var entry = if (dbEntry == null) {
            val md5 = md5Hex(file)
            if (md5 == null || downloader.checksum.isNotEmpty() && !downloader.checksum.equals(md5, ignoreCase = true)) {
                if (deleteOnFail) file.delete()
                return false
            }
            FileDescriptor(file.absolutePath, file.length(), md5).also { dao.upsert(it) }
        } else {
            dbEntry
        }

        // Only the length is read from disk here. The md5 comes from the stored entry.
        // An empty expected checksum, which the download does not verify either, accepts any file.
        return if (file.length() == entry.length && (downloader.checksum.isEmpty() || downloader.checksum.equals(entry.md5, ignoreCase = true))) {
            true
        } else {
            if (deleteOnFail) file.delete()
            // The row is removed even when the file is kept.
            dao.delete(entry)
            false
        }
    }
}
