/*
 * Downloads one URL into a local file as a suspend task, resuming from the file's current length
 * with an HTTP Range request and starting over when the server does not answer 206. It saves the
 * expected total size in shared preferences before writing, then streams the body in 4 KB chunks
 * while sending progress through SSGameContentProxy.notifyState, and checks the MD5 at the end.
 * Every outcome, cancellation included, ends in a state report; cancellation is then rethrown so
 * the coroutine stops.
 */
package kr.co.sysavan

import androidx.core.content.edit
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kr.co.sysavan.SSGameContentProxy.DownloadState
import kr.co.sysavan.SSGameContentProxy.DownloadState.*
import kr.co.sysavan.SSGameContentProxy.getCallbackFrequency
import kr.co.sysavan.SSGameContentProxy.httpClient
import kr.co.sysavan.SSGameContentProxy.logger
import kr.co.sysavan.SSGameContentProxy.prefs
import kr.co.sysavan.sscore.DeviceUtils
import okhttp3.Request
import schedule.FileUtilsKt.md5Hex
import schedule.await

internal class DownloadTask(
    val url: String,
    val expectedChecksum: String,
    private val file: File,
    private val verifyChecksum: Boolean)
{
    /**
     * Runs the whole download; failures are reported as DownloadStateError instead of being
     * thrown, and only cancellation leaves this method as an exception.
     */
    suspend operator fun invoke(): Unit {

        fun notifyState(downloaded: Long, total: Long, state: DownloadState) {
            SSGameContentProxy.notifyState(url, downloaded, total, state)
        }


        var prevDownloadSize = 0L
        // Starts at 1 so a report sent before the response arrives carries a non-zero total.
        var contentSize = 1L
        var downloadSize = 0L
        // Declared outside the try so the finally block can close the response body on every path.
        var openBody: okhttp3.ResponseBody? = null
        try {
            val key = file.absolutePath
            val randomAccessFile = RandomAccessFile(file, "rw")               //파일생성
            randomAccessFile.use {
                prevDownloadSize = randomAccessFile.length()
                downloadSize = prevDownloadSize
                val reqeustBuilder = Request.Builder().url(DeviceUtils.toHttpsUrl(url))
                // A non-empty file counts as a partial download: writing continues at its end and
                // only the missing bytes are requested.
                if(prevDownloadSize>0) {      //이어받기시
                    randomAccessFile.seek(prevDownloadSize)   //위치 지정
                    reqeustBuilder.header("Range", "bytes=$prevDownloadSize-")
                }
                val request = reqeustBuilder.build()

                val fCall = httpClient.newCall(request)
                val httpResponse = fCall.await()
                val responseBody = httpResponse.body!!.also { openBody = it }
                // A server that ignores the range sends the whole file (200, not 206): it is written from the start.
                if (prevDownloadSize > 0 && httpResponse.code != 206) { prevDownloadSize = 0; downloadSize = 0; randomAccessFile.setLength(0) }
                val contentLength = responseBody.contentLength()
                if (contentLength <= 0)
                    throw IOException("'$url' response content-length is $contentLength")

                // The body length covers only the remaining bytes, so the bytes already on disk
                // are added; for example 300 bytes kept plus a 206 body of 700 gives 1000.
                contentSize = prevDownloadSize + contentLength
                // Saved before any byte is written, so SSGameContentProxy.checkPrevDownloadedFile
                // accepts the file only once its length reaches this total.
                prefs.edit { putLong(key, contentSize) }

                notifyState(prevDownloadSize/*downloadedSize*/, contentSize, DownloadStateDownloading)
                val usableSize = file.usableSpace
                // Only the bytes still to come are compared with the free space.
                if (contentLength > usableSize)
                    throw IOException("StorageFailed: UsableSize($usableSize) < ContentSize($contentLength)")

                coroutineContext.ensureActive()
                responseBody.byteStream()
                    .use { responseBodyStream ->
                        val bufferSize = 4 * 1024
                        val buf = ByteArray(bufferSize)
                        var len = 0
                        var recentProgress = 0L
                        recentProgress = prevDownloadSize
                        while (responseBodyStream.read(buf).also({ len = it }) > 0) {
                            // Checked for each chunk, so a cancelled job stops after at most one
                            // more 4 KB write.
                            coroutineContext.ensureActive()

                            randomAccessFile.write(buf, 0, len)       //저장
                            downloadSize += len                       //총 받은 데이타 크기 변경
                            val diff = (downloadSize - recentProgress)
                            // A report is sent once more than contentSize divided by the callback
                            // frequency (at least 1) has arrived since the last one; with
                            // 1,000,000 bytes and frequency 100 that is every 10,000 bytes or
                            // more.
                            if(diff > (contentSize / getCallbackFrequency().coerceAtLeast(1))) {
                                recentProgress = downloadSize;                               //기록해둠
                                notifyState(downloadSize, contentSize, DownloadStateDownloading)
                            }
                        }
                    }
                // A null hash becomes an empty string; the check passes when verification is off,
                // no checksum was given, or the two hashes agree ignoring case.
                val downloadedChecksumMD5 = md5Hex(file) ?: ""
                val md5Matched = !verifyChecksum || expectedChecksum.isBlank() || downloadedChecksumMD5.equals(expectedChecksum, true)
                if (md5Matched) {
                    // Stored under the key that checkPrevDownloadedFile reads, so a later request
                    // can skip hashing the file again.
                    prefs.edit { putString("md5:${file.absolutePath}", downloadedChecksumMD5) }
                    notifyState(downloadSize, contentSize, DownloadStateFinished) // 파일 다운로드성공, 체크섬일치
                } else {
                    file.delete()
                    // Zero bytes are reported as downloaded because the file has just been
                    // deleted.
                    notifyState(0, contentSize, DownloadStateFinishedButInvalidChecksum) //다운로드 성공, 체크섬 불일치
                }
            }
        } catch (e: IOException) {
            logger.logError("", e)
            notifyState(downloadSize, contentSize, DownloadStateError)
        }  catch (e: CancellationException) {
            notifyState(downloadSize, contentSize, DownloadStateCanceled)
            throw e
        }
        catch (e: Exception) {
            logger.logError("", e)
            notifyState(downloadSize, contentSize, DownloadStateError)
        } finally {
            openBody?.close()
        }
    }
}
