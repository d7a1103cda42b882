package patcher

import android.app.Activity
import dialog.ProgressDialogHolder
import dialog.askPrompt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.R
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import promotion.DownloadFile
import promotion.PatchSource
import promotion.PatcherEvent
import schedule.await

/**
 * The patch run (also named SSPatcher): reads the version data, offers an app update, keeps the
 * patch list and the event popups, lets the game client pick the files and downloads them.
 */
object Patcher {
    @JvmField
    val logger: Logger = Logger.LoggerCompanion.getLogger("SSPatcher")

    /** Downloads of one path run one at a time. */
    @JvmField
    val fileDownloader = KeyedLockMap.StringKeyedLockMap()

    /** The patch list of the last version data read. */
    var listData: PatchSource? = null

    var latestConfig: PatchConfig? = null

    /** The version data: the latest app version code and the event popups for this device. */
    class PatchConfig(val version: Long, val events: List<PatcherEvent>)

    interface DownloadCallback {
        suspend fun onCheck(listData: PatchSource, downloadQueue: DownloadQueue)
    }

    interface ProgressCallback {
        fun onProgress(downloadedCount: Int, totalCount: Int)
    }

    /** The files to download and how many of them are done. */
    class DownloadQueue {
        val elements = mutableListOf<DownloadFile>()
        var state = 0

        fun addElement(element: DownloadFile) {
            elements.add(element)
        }
    }

    class PatcherOptions(val activity: Activity) {
        var downloadHandler: DownloadCallback? = null
        var progressListener: ProgressCallback? = null
        /** Shows the progress dialog and insists on the version data (retry prompt). */
        var cancelable = true
    }

    suspend fun start(options: PatcherOptions) = StartPatchAction(options)

    suspend fun processPatch(url: String, holder: ProgressDialogHolder?, options: PatcherOptions) {
        val json = readVersionData(url, options) ?: return
        val events = json.optJSONArray("events") ?: JSONArray()
        val config = PatchConfig(json.optLong("version"),
            (0 until events.length()).mapNotNull { PatcherEvent.PatcherEventParser.parse(events.getJSONObject(it)) })
        latestConfig = config
        // Event images are fetched now so that a popup can be shown at once later.
        config.events.forEach { event -> event.dialog.imageDownloadElement?.let { PatchProcessCoroutine(it).invoke() } }
        json.optJSONObject("list")?.let { listData = PatchSource(it) }

        val activity = options.activity
        val appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode
        if (config.version > appVersion) {
            val update = withContext(Dispatchers.Main) {
                askPrompt(activity, activity.getString(R.string.sspatcher_update_message), R.string.sspatcher_update, R.string.sspatcher_cancel)
            }
            if (update) PatcherUpdateAction.INSTANCE.invoke() else PatcherCancelAction.INSTANCE.invoke()
        }

        val queue = DownloadQueue()
        withContext(Dispatchers.Main) { PatchProcessFinalizeCoroutine(holder, options, queue).invoke() }
        coroutineScope { PatchDownloadAllJob(this, queue, holder, options) }
    }

    /** GETs the version data; on failure asks to retry when the options insist on it, else gives null. */
    private suspend fun readVersionData(url: String, options: PatcherOptions): JSONObject? {
        while (true) {
            try {
                val response = SSAppHolder.service.newCall(Request.Builder().url(url).build()).await()
                return JSONObject(response.body!!.string())
            } catch (e: Exception) {
                logger.logError("version data($url)", e)
            }
            if (!options.cancelable || !RetryPatchAction(options)) return null
        }
    }

    /** The retry prompt; true when the player chose to retry. */
    suspend fun showConnectionFailedDialog(activity: Activity): Boolean = withContext(Dispatchers.Main) {
        askPrompt(activity, activity.getString(R.string.sspatcher_connection_failed), R.string.sspatcher_retry, R.string.sspatcher_close)
    }
}
