package promotion

import android.net.Uri
import java.io.File
import kr.co.sysavan.sscore.SSAppHolder
import org.json.JSONObject
import patcher.ExistsAndValidCoroutine
import patcher.PatcherDownloadCoroutine

/**
 * A file of the patch: where it is downloaded from, its expected md5 and where it is kept
 * (a name under filesDir, or an absolute path).
 */
data class DownloadFile(val url: String, val checksum: String, val localPath: String, val isAbsolutePath: Boolean) {

    fun file(): File = if (isAbsolutePath) File(localPath) else File(SSAppHolder.sharedApplication.filesDir, localPath)

    suspend fun existsAndValid(deleteOnFail: Boolean): Boolean = ExistsAndValidCoroutine(this, deleteOnFail).invoke()

    suspend fun patcherDownload(): Boolean = PatcherDownloadCoroutine(this).invoke()

    companion object {
        /** "https://h/a/b/c.png" is kept as "a_b_c.png". */
        @JvmStatic
        fun fileNameFromUrl(url: String): String = Uri.parse(url).path!!.substringAfter('/').replace("/", "_")
    }

    object DownloadFileParser {
        /** {"url": ..., "checksum": ..., "path": optional local name} */
        fun parse(jo: JSONObject): DownloadFile {
            val url = jo.getString("url")
            return DownloadFile(url, jo.optString("checksum"), jo.optString("path", fileNameFromUrl(url)), false)
        }
    }
}
