/*
 * Sets up push notifications and the advertising-notification consent flow around one stored
 * ConfigVO. init must run first: it stores the config, registers a process lifecycle observer
 * through a RunOnce guard and, on Android 8 and later, creates the default notification channel.
 * On every process start the observer runs StartPushClient through its own RunOnce and then asks a
 * freshly reflected push client to send to the SSPush server. requestNotificationPermission asks
 * for POST_NOTIFICATIONS first. Only when that permission is held, in Korea and with no stored
 * consent timestamp, does it run the consent popup, which saves the choice and timestamp and
 * notifies the server when the choice changed.
 */
package kr.co.sysavan.sspush

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.getSystemService
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import alert.AlertDialogHelper
import alert.showAndAwait
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.sspermission.SSPermissionActivityResultDelegate
import kr.co.sysavan.sspermission.PermissionRequester
import kr.co.sysavan.sspermission.SSPermissionManager
import app.permission.PermissionParam
import app.permission.internalRequestPermissions
import push.ConfigVO
import push.handler.PushClient
import push.handler.PushPrefs
import util.RunOnce

object SSPush {

    /**
     * Assigned only by init; getConfig and every caller of it throw
     * UninitializedPropertyAccessException until then.
     */
    private lateinit var config: ConfigVO

    /** Set once the notification permission has been requested; cleared by the SSCore exit listener. */
    var notificationPermissionRequested: Boolean = false


    /**
     * 프로세스라이프 시클 관찰옵져버
     */

    val processLifecycleObserver = object: DefaultLifecycleObserver {
        // One instance is shared by all onStart calls, so its guard spans the whole process rather
        // than each start.
        val startOnce = RunOnce()
        override fun onCreate(owner: LifecycleOwner) {
        }

        // The server send runs on every start, while StartPushClient goes through startOnce.
        // Failures are logged, not rethrown, so lifecycle dispatch continues.
        override fun onStart(owner: LifecycleOwner) {
            startOnce.execute(StartPushClient)
            try {
                createPushClient().sendToSSPushServer(true, false)
            }
            catch (ex: Exception) {
                getLogger().logError("", ex)
            }
        }

        override fun onResume(owner: LifecycleOwner) {
        }

        override fun onPause(owner: LifecycleOwner) {
        }

        override fun onStop(owner: LifecycleOwner) {
        }

        override fun onDestroy(owner: LifecycleOwner) {
        }
    }



    /**
     * A singleton object gives callbacks.execute the same function instance on every init call.
     */
    private object RegisterProcessLifecycleObserver: () -> Unit {
        override fun invoke() {
            ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
        }
    }

    private val callbacks = RunOnce()

    /**
     * Runs on first access to SSPush. After SSCore fires its exit listeners, the ShowOnce policy
     * may request the permission again.
     */
    init {
        SSCore.exitListeners.add(ClearNotificationPermissionFlag)
    }

    private object ClearNotificationPermissionFlag: (Boolean) -> Unit {
        override fun invoke(userInteracted: Boolean) {
            notificationPermissionRequested = false
        }
    }

    private object StartPushClient: () -> Unit {
        override fun invoke() {
            // runCatching discards every failure, including reflection errors and a config read
            // before init.
            runCatching {
                val client = createPushClient()
                getConfig()
                client.fetchToken()
            }
        }
    }

    /**
     * The logger is built on the first getLogger call.
     */
    private val lazyLogger by lazy { Logger.LoggerCompanion.getLogger("SSPush") }

    fun getLogger(): Logger = lazyLogger

    @JvmStatic
    fun init(config: ConfigVO) {
        val context = SSAppHolder.sharedApplication

        // Must precede observer registration: addObserver can replay onStart synchronously when
        // the process has already started, and that path may read config.
        this.config = config

        callbacks.execute(RegisterProcessLifecycleObserver)

        // Notification channels exist only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService<NotificationManager>()

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(context.getString(R.string.sspush_default_notification_channel_id), context.getString(R.string.sspush_default_notification_channel_name), importance).apply {
                description = context.getString(R.string.sspush_default_notification_channel_desc)
                enableLights(true)
                enableVibration(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }

            notificationManager?.createNotificationChannel(mChannel)
        }
    }

    fun updateBadgeCount(value: Int) {
        // The broadcast needs the launcher activity's class name; without a launch intent the
        // method returns without sending anything.
        val launchIntent = SSAppHolder.sharedApplication.packageManager.getLaunchIntentForPackage(SSAppHolder.sharedApplication.packageName)
        val className = launchIntent?.component?.className
        if (className == null) return

        try {
            // API 24 and later use the com.sec action, older releases the generic action; extras
            // are identical for both.
            val i = Intent(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "com.sec.intent.action.BADGE_COUNT_UPDATE" else "android.intent.action.BADGE_COUNT_UPDATE")
            i.putExtra("badge_count", value)
            i.putExtra("badge_count_package_name", SSAppHolder.sharedApplication.packageName)
            i.putExtra("badge_count_class_name", className)
            SSAppHolder.sharedApplication.sendBroadcast(i)
        }
        catch (ex: Exception) {
            getLogger().logDebug("", ex)
        }
    }

    /** Instantiates the first available push client implementation, or an empty client. */
    fun createPushClient(): PushClient {
        // Candidates are tried in order, ADM before FCM. A missing class throws and is ignored, an
        // instance that is not a PushClient is skipped, and with no match SSPushEmptyClient is
        // returned. Each call builds a new instance.
        val datas = arrayOf(
            "kr.co.sysavan.sspush.SSPush_ADM",
            "kr.co.sysavan.sspush.SSPush_FCM"
        )

        for (data in datas) {
            try {
                val clientInstance = Class.forName(data).getConstructor().newInstance()

                if (clientInstance is PushClient) return clientInstance
            }
            catch (ex: Exception) {
                // IGNORE
            }
        }

        return SSPushEmptyClient()
    }


    fun isAdAllowed(): Boolean {
        val isKorea = SSCore.inKorea
        var _isAdAllowed = false

        val pm: PackageManager = SSAppHolder.sharedApplication.packageManager

        // Outside Korea, or installed before the limit date, ads are allowed by default
        if (isKorea == false || TimeUnit.MILLISECONDS.toSeconds(pm.getPackageInfo(SSAppHolder.sharedApplication.packageName, 0).firstInstallTime) < this.getConfig().limitDateTime) {
            _isAdAllowed = true
        }

        return PushPrefs.isAdAllowed.get(_isAdAllowed)
    }



    /** Stored ad consent time in seconds; installs before the limit date default to their install time, others to 0. */
    fun getInstallTimeSeconds(): Long {
        var _limitCheckTimestamp:Long = 0
        val pm: PackageManager = SSAppHolder.sharedApplication.packageManager
        val installTimestamp: Long = TimeUnit.MILLISECONDS.toSeconds(pm.getPackageInfo(SSAppHolder.sharedApplication.packageName, 0).firstInstallTime)

        val limitDateTime = this.getConfig().limitDateTime

        // Installs on or after limitDateTime default to 0. requestNotificationPermission reads 0
        // as "consent not yet asked".
        if (installTimestamp < limitDateTime) {
            _limitCheckTimestamp = installTimestamp
        }

        return PushPrefs.adAllowedConfirmTimestamp.get(_limitCheckTimestamp)
    }


    /** Requests the notification permission and, when required, asks for consent to advertising notifications. */
    suspend fun requestNotificationPermission(
        activity: Activity,
        delegate: SSPermissionActivityResultDelegate?,
        rationalRetryPolicy: RationalRetryPolicy
    ) {
        // Without the notification permission the consent popup is never shown.
        val hasPushNotiPermission = requestPostNotificationPermission(activity, delegate, rationalRetryPolicy)
        if (!hasPushNotiPermission) {
            return
        }

        val config = getConfig()

        // Both the config flag and SSCore must report Korea; either false skips the consent check.
        if (config.inKorea == true && SSCore.inKorea) {
            var limitDateTime:Long = getInstallTimeSeconds()

            if (limitDateTime == 0L) {
                showRequestADAllowedPopup(activity)
            }
        }
    }



    /** Requests POST_NOTIFICATIONS; below Android 13 this is always true. */
    suspend fun requestPostNotificationPermission(
        activity: Activity,
        delegate: SSPermissionActivityResultDelegate?,
        rationalRetryPolicy: RationalRetryPolicy
    ): Boolean {
        // Before API 33 posting notifications needs no runtime permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true

        if (SSPermissionManager.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            return true
        }

        // AlwaysAsk always proceeds. ShowOnce stops once a request was made since the last exit
        // reset. AskNeverIfRationalIs stops whenever the system would show a rationale. Any other
        // policy returns false without asking.
        when (rationalRetryPolicy) {
            RationalRetryPolicy.AlwaysAsk -> {
            }
            RationalRetryPolicy.ShowOnce -> {
                val nrtStart = notificationPermissionRequested
                if (nrtStart) return false
            }
            RationalRetryPolicy.AskNeverIfRationalIs -> {
                val r = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
                if (r) return false
            }
            else -> return false
        }

        val param = PermissionParam(activity, listOf(Manifest.permission.POST_NOTIFICATIONS), ArrayList(), false, false, false)

        // Set before awaiting the result, so a request that is denied or dismissed still counts
        // for ShowOnce.
        notificationPermissionRequested = true

        // Without a delegate result, fall back to the default request
        val result = param.internalRequestPermissions(delegate?.requester ?: PermissionRequester.ByManual(activity))

        if (result.deniedRequiredPermissions.isNotEmpty()) {
            getLogger().logInfo("Post Notification Permission denied")
        }

        // Granted means no required permission came back denied.
        return result.deniedRequiredPermissions.isEmpty()
    }


    suspend fun showRequestADAllowedPopup(activity: Activity): Boolean {
        var showResult = false
        run {
            val dialog = AlertDialogHelper(activity)

            val popupVO: ConfigVO = getConfig()

            dialog.builder.setTitle(popupVO.popupTitle)

            dialog.builder.setMessage(popupVO.popupMessage)


            dialog.positiveText = "동의"
            dialog.positiveListener = {}
            dialog.negativeText = "동의안함"
            dialog.negativeListener = {}
            // Not cancelable, so the await resolves only through one of the two buttons.
            dialog.builder.setCancelable(false)

            val showAndAwait = dialog.showAndAwait()
            showResult = showAndAwait as Boolean
        }

        // The awaited dialog result is stored as the consent choice. set reports whether the
        // stored value changed, and only a change triggers the server send.
        val changed = PushPrefs.isAdAllowed.set(showResult)

        // Stored even when the choice is unchanged. The nonzero timestamp keeps
        // requestNotificationPermission from showing this popup again.
        PushPrefs.adAllowedConfirmTimestamp.set(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))

        if (changed) {
            try {
                createPushClient().sendToSSPushServer(false, true)
            }
            catch (ex: Exception) {
                getLogger().logError("", ex)
            }
        }

        var alertTime: Date? = null

        val cal = Calendar.getInstance()
        // A zero timestamp falls back to the current time; otherwise the stored seconds are
        // converted back to milliseconds.
        if (getInstallTimeSeconds() == 0L) {
            alertTime = Date(System.currentTimeMillis())
        } else {
            alertTime = Date(TimeUnit.SECONDS.toMillis(getInstallTimeSeconds()))
        }

        cal.timeInMillis = alertTime.time

        // Date only, formatted in the device's default time zone through Calendar.getInstance.
        var message = SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(cal.time)

        val applicationName = run {
            val context = SSAppHolder.sharedApplication
            context.applicationInfo.loadLabel(context.packageManager).toString()
        }

        // The confirmation text uses isAdAllowed, so it follows what PushPrefs now holds rather
        // than showResult directly.
        val consentYn = isAdAllowed()

        if (consentYn) {
            message = "$message\n" + applicationName + "의 광고성 정보 알림 수신을 동의하셨습니다."
        } else {
            message = "$message\n" + applicationName + "의 광고성 정보 알림 수신을 거부하셨습니다."
        }

        run {
            val dialog = AlertDialogHelper(activity)

            dialog.builder.setMessage(message)
            dialog.positiveText = "확인"
            dialog.positiveListener = {}
            dialog.showAndAwait()
        }

        // Returns the user's choice from the first dialog, after the confirmation dialog has been
        // dismissed.
        return showResult
    }

    /**
     * Throws if init has not run yet, since config is lateinit.
     */
    fun getConfig(): ConfigVO {
        return config
    }

}
