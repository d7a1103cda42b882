package push.handler

import org.json.JSONObject

/** A push message: what the notification shows and the campaign data the server sent with it. */
data class PushData(
    val badgeCount: Int = 0,
    val imageUrl: String = "",
    val title: String = "",
    val message: String = "",
    val campaignId: String = "",
    val planId: String = "",
    val sentTime: String = "",
    val language: String = "",
    val method: String = "",
    val maxShowCount: Int = 0,
    val linkedPopupEventIdPrefix: String = "",
) {
    val msgLang: String get() = language

    /** When this payload was received (built), in seconds. */
    val recvedTs: Long = System.currentTimeMillis() / 1000

    companion object {
        /** Reads the JSON form (the keys PushMsgHandler writes); null when it is missing or not JSON. */
        @JvmStatic
        fun parse(json: String?): PushData? {
            if (json.isNullOrBlank()) return null
            return runCatching {
                JSONObject(json).run {
                    PushData(
                        badgeCount = optInt("badge_cnt"),
                        imageUrl = optString("img_url"),
                        title = optString("title"),
                        message = optString("msg"),
                        campaignId = optString("campaign_id"),
                        planId = optString("plan_id"),
                        sentTime = optString("sent_time"),
                        language = optString("language"),
                        method = optString("method"),
                        maxShowCount = optInt("max_show_cnt"),
                        linkedPopupEventIdPrefix = optString("linked_popup_event_id_prefix"),
                    )
                }
            }.getOrNull()
        }
    }
}
