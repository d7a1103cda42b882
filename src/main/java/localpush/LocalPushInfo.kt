/*
 * Holds a local notification waiting for its alarm and turns it into a flat JSON object and back,
 * so it can be kept as text. Both directions use the same eight keys, and the calendar is kept
 * only as epoch milliseconds under "time".
 */
package localpush

import java.util.Calendar
import org.json.JSONObject

/** A local notification waiting for its alarm: reqCode is the alarm's request code and stored id. */
data class LocalPushInfo(
    val reqCode: Int,
    val calendar: Calendar,
    val message: String,
    val title: String,
    val pictureUri: String,
    val campaignId: String,
    val repeat: Boolean,
    val maxShowCount: Int,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("req_code", reqCode)
        .put("time", calendar.timeInMillis)
        .put("message", message)
        .put("title", title)
        .put("picture_uri", pictureUri)
        .put("campaign_id", campaignId)
        .put("repeat", repeat)
        .put("max_show_cnt", maxShowCount)

    companion object {
        // Each key is read with a get call, so a missing or mistyped key throws JSONException
        // rather than taking a default. The Calendar is rebuilt in the default time zone at the
        // stored instant.
        @JvmStatic
        fun fromJson(json: JSONObject): LocalPushInfo = LocalPushInfo(
            json.getInt("req_code"),
            Calendar.getInstance().apply { timeInMillis = json.getLong("time") },
            json.getString("message"),
            json.getString("title"),
            json.getString("picture_uri"),
            json.getString("campaign_id"),
            json.getBoolean("repeat"),
            json.getInt("max_show_cnt"),
        )
    }
}
