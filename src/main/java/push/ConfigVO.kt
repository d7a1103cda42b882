package push

import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.R

/**
 * Push settings that SSPush reads. The push server's address and the advertising-consent popup
 * texts come from resources (values/push.xml); isTester is the app's test mode.
 */
class ConfigVO @JvmOverloads constructor(
    val isTester: Boolean,
    val baseUrl: String = SSAppHolder.sharedApplication.getString(R.string.sspush_base_url),
    /** Installs at or after this time (seconds) must consent to advertising notifications. */
    val limitDateTime: Long = SSAppHolder.sharedApplication.resources.getInteger(R.integer.sspush_ad_consent_limit_time).toLong(),
    /** The consent rule applies to this app (it is also checked against the device's country). */
    val inKorea: Boolean? = true,
    val popupTitle: String = SSAppHolder.sharedApplication.getString(R.string.sspush_ad_popup_title),
    val popupMessage: String = SSAppHolder.sharedApplication.getString(R.string.sspush_ad_popup_message),
    val ignoreSyncInterval: Boolean = false,
    val enabled: Boolean = true,
    /** 0 uses the app icon. */
    val notificationIcon: Int = 0,
    val notificationColor: Int = 0,
)
