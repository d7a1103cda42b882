/*
 * Public entry points for downloading URLs into the app's download folder, where each URL maps to
 * a file named after the last segment of its path. download checks the network and any finished
 * copy, then launches a DownloadTask on an IO scope and keeps its Job in mapJobs so cancelDownload
 * and cancelAllDownloads can stop it. Shared preferences hold each file's expected size and MD5;
 * DownloadTask writes them, and this object reads them to tell finished files from partial ones.
 * State reports go through notifyState to SharedGLQueue and reach the native callback via
 * StateNotifyTask.
 */
package kr.co.sysavan

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.edit
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.FileLocator
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSNetworkState
import kr.co.sysavan.ssgamelib.SharedGLQueue
import okhttp3.OkHttpClient
import schedule.FileUtilsKt.md5Hex

object SSGameContentProxy {

    /**
     * Native receiver of every state report; the state arrives as the enum ordinal.
     */
    external fun onSSGameContentProxyDownloadState(url:String, downloadedSize:Long, contentSize:Long, state:Int)
    /**
     * Order matters: native code receives the ordinal, not the name.
     */
    enum class DownloadState {
        DownloadStateNone,
        DownloadStateDownloading,
        DownloadStateFinished,
        DownloadStateAlreadyFinished,
        DownloadStateCanceled,
        DownloadStateError,
        DownloadStateFinishedButInvalidChecksum
    }

    /**
     * SupervisorJob keeps one failed download from cancelling the others in the scope.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun getFilePathFromUrl(url:String):String {
        return "${makeRootPath()}/${convertUrlToLocalPath(url)}".replace("//", "/")
    }

    internal val prefs by lazy {
        SSAppHolder.sharedApplication
            .getSharedPreferences("SSDownloadTaskFile", Context.MODE_PRIVATE)
    }
    internal val httpClient: OkHttpClient = SSAppHolder.service
    internal val logger = Logger.LoggerCompanion.getLoggerFor { }
    
    /**
     * Always returns true. With no network it reports Error, and with a valid finished file it
     * reports AlreadyFinished, both with sizes 1 of 1; otherwise it starts a new job whose
     * progress is reported later.
     */
    @JvmStatic
    fun download(url: String, checksum: String, verifyChecksum: Boolean): Boolean {
        val key = makeKeyFromUrl(url)
        val file = getFileFromUrl(url)

        val state: DownloadState
        if (!SSNetworkState.isConnected()) {
            state = DownloadState.DownloadStateError
        } else {
            if (!checkPrevDownloadedFile(url, checksum)) {
                // Any running job for the same key is cancelled first; URLs whose paths end in the
                // same file name share one key and one file.
                cancelDownload(url)
                // Holding the lock across launch means the job's own removal waits until the job
                // has been stored.
                synchronized(mapJobs) {
                    mapJobs[key] = ioScope.launch {
                        downloadAsync(url, checksum, file, verifyChecksum)
                        synchronized(mapJobs) { mapJobs.remove(key) }
                    }
                }
                return true
            }
            state = DownloadState.DownloadStateAlreadyFinished
        }
        notifyState(url, 1, 1, state)
        return true
    }

    /**
     * Returns true only when the file exists, its length equals the size saved by DownloadTask (a
     * missing entry reads as -1, so it never matches), and the given checksum is blank or matches
     * the saved MD5 ignoring case.
     */
    private fun checkPrevDownloadedFile(url: String, checksum: String): Boolean {
        val file = getFileFromUrl(url)
        if (!file.exists()) {
            return false
        }

        val fileContentLength = prefs.getLong(file.absolutePath, -1L)
        val fileAbsolutePath = file.absolutePath
        if (file.length() != fileContentLength) {
            return false
        }

        val filePrefKey = "md5:$fileAbsolutePath"
        // A file with a saved size but no saved MD5 is hashed once, and the result is stored.
        if (!prefs.contains(filePrefKey)) {
            prefs.edit { putString(filePrefKey, md5Hex(file) ?: "") }
        }
        val prefSavedChecksum = prefs.getString(filePrefKey, "")

        if (checksum.isNotBlank() && !checksum.equals(prefSavedChecksum, true)) {
            // On a mismatch the file and both preference entries are dropped, so the next download
            // starts from zero.
            file.delete()
            prefs.edit {
                remove(filePrefKey)
                remove(fileAbsolutePath)
            }
            return false
        }
        return true

    }

    /**
     * This is roughly how many progress reports are sent per download; 0 sends none.
     */
    private var callbackFrequency: Int = 100
    @JvmStatic
    fun setHandlerCallbackFrequency(callbackFrequency: Int) {
        this.callbackFrequency = callbackFrequency
    }

    @JvmStatic
    fun cancelAllDownloads(): Boolean {
        synchronized(mapJobs) {
            mapJobs.values.forEach { it.cancel() }
            mapJobs.clear()
        }
        return false
    }

    @JvmStatic
    fun cancelDownload(url: String): Boolean {
        val temKey = makeKeyFromUrl(url)
        synchronized(mapJobs) {
            mapJobs[temKey]?.cancel()
            mapJobs.remove(temKey)
        }
        return false
    }

    @JvmStatic
    fun deleteFile(url: String) = getFileFromUrl(url).delete()

    @JvmStatic
    fun getContentSize(url: String): Int {
        // Returns the saved total size for an existing file, its current length if no size is
        // saved, and 0 if there is no file; the Long is narrowed to Int.
        fun Int.asContentSize() = getFileFromUrl(url).run { if (isFile && exists()) prefs.getLong(absolutePath, length()).toInt() else this@asContentSize }
        return 0.asContentSize()
    }

    @JvmStatic
    fun getDonwloadedSize(url: String) = runCatching { getFileFromUrl(url).length().toInt() }.getOrDefault(0)


    suspend fun downloadAsync(
        url: String,
        checksum: String,
        file: File,
        verifyChecksum: Boolean
    ) = withContext(Dispatchers.IO) {
        DownloadTask(
            url,
            checksum,
            file,
            verifyChecksum).invoke()
    }


    @JvmStatic
    fun checkFreeSpace(sizeBytes: Long): Boolean {
        val freeSpace = getFreeSpace()
        // True only when free space is strictly greater than the requested size.
        return freeSpace - sizeBytes > 0
    }

    @JvmStatic
    fun getFreeSpace(): Long {
        return FileLocator.logger.let {
            File(makeRootPath()).usableSpace
        }
    }

    /**
     * Guarded by synchronizing on the map itself; keys come from makeKeyFromUrl.
     */
    private val mapJobs = mutableMapOf<String, Job>()

    private fun makeKeyFromUrl(url: String) = convertUrlToLocalPath(url)

    private fun convertUrlToLocalPath(url: String): String {
        // /drive/MY_THINK_STORY.zip => MY_THINK_STORY.zip
        return Uri.parse(url).path
            ?.substringAfterLast('/')
            ?.replace("/", "_")
            ?: ""
    }

    private fun getFileFromUrl(url: String): File {
        return File(getFilePathFromUrl(url))
    }

    private fun makeRootPath(): String {
        val root = SSAppHolder.sharedApplication.run {
            // Falls back to internal storage when the external files directory is unavailable.
            getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir
        }
        return root?.absolutePath ?: ""
    }

    

    /**
     * Reports are queued, not called directly: the native callback runs when SharedGLQueue runs
     * the StateNotifyTask.
     */
    internal fun notifyState(url: String, downloadedSize: Long, contentSize: Long, state: DownloadState) {
        SharedGLQueue.enqueue(StateNotifyTask(url, downloadedSize, contentSize, state))
    }

    /**
     * DownloadTask reads this for each chunk, so a change also affects downloads already running.
     */
    internal fun getCallbackFrequency() = callbackFrequency
}
