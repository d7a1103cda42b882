package deeplink

import android.net.Uri
import browser.WebPageOpener
import org.json.JSONObject

class ActionRunnable(val action: Int, val data: Any?) : Runnable {
    override fun run() {
        // Any action expects a URL: a String, or a JSON object with a url.
        when (action) {
            else -> {
                val url = if (data is JSONObject) data.optString("url") else data.toString()
                val uri = Uri.parse(url)
                WebPageOpener.open(uri)
            }
        }
    }
}
