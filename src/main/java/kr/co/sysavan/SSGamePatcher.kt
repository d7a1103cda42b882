/*
 * Connects a Cocos2d-x game's native code to a patcher library and to event popups. Native code
 * calls the static entry points here, and results go back through the external functions, each
 * invoked via SharedGLQueue. initPatcher starts Patcher on the activity's coroutine scope and
 * gives it PatchListParser, which asks native code which files to download, and
 * DownloadStatusCallback, which forwards progress. setStartWithoutVersionInfo only has an effect
 * if it is called before initPatcher. showEvents picks one showable event, shows it, and always
 * reports back through onEventPopupClosed.
 */
package kr.co.sysavan

import android.annotation.SuppressLint
import android.net.Uri
import app.eventpopup.AlertEventPopupDialog
import app.eventpopup.EventPopupController
import app.eventpopup.EventPopupDialog
import app.eventpopup.PopupOverlay
import app.eventpopup.runShowJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.AppProperties
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.cocos2dx.lib.Cocos2dxActivity
import org.json.JSONArray
import org.json.JSONObject
import patcher.Patcher
import promotion.DownloadFile
import promotion.PatchSource
import promotion.PatcherEvent
import promotion.PatcherEvent.EventDialog.DialogType
import schedule.FileUtilsKt.md5Hex
import schedule.FileUtilsKt.readTextOrNull
import scope.ScopeProvider
import java.io.File

@SuppressLint("StaticFieldLeak")
object SSGamePatcher {

    @JvmStatic
    fun calcMD5(path: String) = runCatching {
        md5Hex(File(path))
    }.getOrNull() ?: ""

    private var cachedListData: PatchSource? = null
    private var cachedListDataString = ""

    @JvmStatic
    fun getListConfig(): String {
        val config = Patcher.listData
        // The cache is keyed by object identity, not content, so a new PatchSource with the same
        // JSON still rebuilds the string. On the first call, a null listData matches the null
        // cache and returns the initial empty string.
        if (cachedListData === config) return cachedListDataString

        cachedListData = config

        val jsonObject = config?.jsonData?.toString() ?: ""
        cachedListDataString = jsonObject

        return jsonObject
    }

    @JvmStatic
    fun getPatchFilePath(url: String): String {
        // The path is filesDir plus fileNameFromUrl(url), the same mapping used by
        // getTextDataFromUrl and isPatchFileExist.
        val name = DownloadFile.fileNameFromUrl(url)
        return File(SSAppHolder.sharedApplication.filesDir, name).absolutePath
    }

    @JvmStatic
    fun getTextDataFromUrl(url: String): String {
        val name = DownloadFile.fileNameFromUrl(url)
        val string = readTextOrNull(File(SSAppHolder.sharedApplication.filesDir, name))
        return string ?: ""
    }

    @JvmStatic
    fun isPatchFileExist(url: String): Boolean {
        return File(
            SSAppHolder.sharedApplication.filesDir,
            DownloadFile.fileNameFromUrl(url)
        ).exists()
    }

    @JvmStatic
    fun initPatcher(cmsId: String, appId: String) {
        // This throws when the given cmsId does not match SSCore.cmsId.
        if (cmsId != SSCore.cmsId) {
            throw IllegalStateException("initPatcher(\'$cmsId\' is different from SSCore.cmsId(\'${SSCore.cmsId}')")
        }

        initPatcherInternal()
    }

    private var startableWithoutVersionInfo = false

    private fun initPatcherInternal() {
        // With no current activity, mainScope is null and nothing starts, silently.
        mainScope?.launch {
            val activity = Cocos2dxActivity.getActivity() ?: return@launch
            val options = Patcher.PatcherOptions(activity).apply {
                downloadHandler = PatchListParser
                progressListener = DownloadStatusCallback
                // The flag is read when the coroutine runs, so it must be set before initPatcher
                // is called.
                cancelable = !startableWithoutVersionInfo
            }
            Patcher.start(options)
            // onPatchComplete is queued only after Patcher.start returns.
            SharedGLQueue.enqueue { onPatchComplete() }
        }
    }

    /**
     * The scope is looked up again on every access, so it follows whichever activity is current.
     */
    private val mainScope: CoroutineScope? get() = Cocos2dxActivity.getActivity()?.let { ScopeProvider.scopeOf(it) }

    @JvmStatic
    fun setStartWithoutVersionInfo(startableWithoutVersionInfo: Boolean) {
        this.startableWithoutVersionInfo = startableWithoutVersionInfo
    }

    @JvmStatic
    external fun onPatchComplete()

    @JvmStatic
    external fun onCheckToBeUpdatedFile(listJson: String): String

    @JvmStatic
    external fun onNotiDownloadStatus(downloadedCount: Int, totalCount: Int)

    object PatchListParser :
        Patcher.DownloadCallback {
        override suspend fun onCheck(listData: PatchSource, downloadQueue: Patcher.DownloadQueue) {
            // This waits for the native result, which is expected to be a JSON array of objects
            // with "url" and optional "checksum" fields.
            val fileList = SharedGLQueue.execute {
                SSGamePatcher.onCheckToBeUpdatedFile(listData.jsonData.toString())
            } as String

            // A parse error stops the loop silently, and any files added before the error stay
            // queued.
            runCatching {
                JSONArray(fileList).let { array -> Array(array.length()) { array.get(it) as JSONObject? } }
                    .filterNotNull()
                    .forEach { updateFile ->
                        val url = updateFile.getString("url")
                        // optString gives an empty string when the checksum is absent.
                        val checkSum = updateFile.optString("checksum")
                        val fileName = Uri.parse(url).path!!.substringAfter('/').replace("/", "_")
                        downloadQueue.addElement(DownloadFile(url, checkSum, fileName, false))
                    }
            }
        }
    }

    object DownloadStatusCallback : Patcher.ProgressCallback {
        override fun onProgress(downloadedCount: Int, totalCount: Int) {
            // Progress is enqueued and not awaited, so the download is not blocked by native
            // handling.
            SharedGLQueue.enqueue { SSGamePatcher.onNotiDownloadStatus(downloadedCount, totalCount) }
        }
    }

    // Event Popup

    @JvmStatic
    fun showEvents() {
        showEventsInternal()
    }

    private fun showEventsInternal() {
        // The activity is captured here; with none, no callback is sent.
        val activity = Cocos2dxActivity.getActivity() ?: return

        mainScope?.launch {
            val now = System.currentTimeMillis()
            var isForced = false

            // get show data
            val eventList = Patcher.latestConfig?.events
            // With no latest config, showEventData is null and the closed callback still fires
            // with isForced false.
            val showEventData = eventList?.let {
                // search by predefined ID
                val eventIdPrefix =
                    AppProperties.getProperty(
                        "sspatcher_linked_popup_event_id_prefix",
                        ""
                    )
                var targetEvent: PatcherEvent? = null
                val expiredTime = AppProperties.getProperty(
                    "sspatcher_linked_popup_expired_time",
                    "0"
                ).toLong()
                // A linked event is only sought while both a prefix is stored and the current time
                // has not passed the stored expiry.
                if (eventIdPrefix.isNotEmpty()) {
                    // With the default expiry of "0", any stored prefix counts as expired and is
                    // cleared.
                    if (System.currentTimeMillis() <= expiredTime) {
                        targetEvent = eventList.find { e -> e.eventId.startsWith(eventIdPrefix) }
                            ?.let { e ->
                                e.copy(isLinkedEvent = true)
                            }
                    } else {
                        // Once expired, both properties are reset so later calls skip the linked
                        // search.
                        AppProperties.setProperty(
                            "sspatcher_linked_popup_event_id_prefix",
                            ""
                        )
                        AppProperties.setProperty(
                            "sspatcher_linked_popup_expired_time",
                            0L.toString()
                        )
                    }
                }
                // The linked event wins only if it is showable now; otherwise the first showable
                // event in list order is used.
                targetEvent?.takeIf { e -> e.isShowable(false, now) }
                    ?: eventList.find { it.isShowable(false, now) }
            }

            if (showEventData != null) {
                val eventPopupDialog: EventPopupDialog = when (showEventData.dialog.type) {
                    DialogType.Alert -> AlertEventPopupDialog(activity)
                    DialogType.Image -> PopupOverlay(activity, null)
                }
                // call show
                EventPopupController(
                    showEventData,
                    eventPopupDialog).runShowJob(true)
                    .also { isForced = it != null && showEventData.isLinkedEvent }
            }

            // This runs after every show attempt, including when no event was found.
            SharedGLQueue.enqueue { onEventPopupClosed(isForced) }
        }
    }

    @JvmStatic
    external fun onEventPopupClosed(isForced: Boolean)

}
