package util

import android.net.Uri

object UrlSchemeHelper {
    /** A store page: market://, amzn://, samsungapps:// or the Play Store web page. */
    @JvmStatic
    fun isMarketUri(uri: Uri): Boolean =
        uri.scheme in listOf("market", "amzn", "samsungapps") || uri.host == "play.google.com"
}
