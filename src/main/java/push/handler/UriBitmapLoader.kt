/*
 * Opens an image given as an https URL, a bundled asset path or any other URI, and decodes the
 * stream into a Bitmap.
 */
package push.handler

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import kr.co.sysavan.sscore.HttpCalls

import java.io.IOException

import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspush.SSPush

class UriBitmapLoader(val uri: String) {
    suspend fun load(): Bitmap? {
        return runCatching {
            val bitmapStream = if (uri.startsWith("https://")) {
                val request =
                    HttpCalls.get(SSAppHolder.service, uri)
                val response = HttpCalls.execute(request)
                response.body?.source()?.inputStream() ?: throw IOException("Body is empty")
            } else if (uri.startsWith("file:///android_asset/")) {
                SSAppHolder.sharedApplication.assets.open(
                    uri.removePrefix("file:///android_asset/")
                )
            } else {
                val fileUri = Uri.parse(uri)
                SSAppHolder.sharedApplication.contentResolver.openInputStream(fileUri)
            }
            bitmapStream.use { BitmapFactory.decodeStream(it) }
        }.getOrElse {
            SSPush.getLogger().logError("", it)
            null
        }
    }
}
