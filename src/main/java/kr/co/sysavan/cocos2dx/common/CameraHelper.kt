/*
 * Shows a live android.hardware.Camera preview inside a caller-supplied ViewGroup, cycles through
 * the device cameras, and captures a JPEG cropped to a fractional rectangle. init must run first:
 * it fills cameraIds and sets currentState to Previewing. relayOnResume and relayOnPause open and
 * release the camera, and release cancels mainScope. capture takes the picture on Main, then
 * decodes, crops and saves it on IO, shows the decoded frame, stops the camera and reports the
 * result through OnCaptureComplete. Only init sets currentState back to Previewing, so after a
 * capture, startCamera, switchCamera and capture do nothing until init runs again.
 */
package kr.co.sysavan.cocos2dx.common

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.hardware.Camera
import android.os.Build
import android.view.Surface
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.Logger

class CameraHelper {
    /**
     * startCamera, switchCamera, capture and the rotation loop all act only in Previewing; capture
     * moves through TakingPicture to DoneTakingPicture.
     */
    enum class State {
        Previewing,
        TakingPicture,
        DoneTakingPicture,
        SavingPicture,
    }

    interface OnCaptureComplete {
        /**
         * success is true exactly when path is not blank; on failure path is the empty string.
         */
        fun onCaptureComplete(success: Boolean, path: String)
    }

    /**
     * Order in which switchCamera visits cameras, built by init; the same id may appear more than
     * once.
     */
    var cameraIds = listOf<Int>()
    var currentCameraIdsIndex = 0
    var camera: Camera? = null
    var currentCameraInfo: Camera.CameraInfo? = null
    /**
     * Degrees (0, 90, 180 or 270) set by setRotation; 90 and 270 mean the photo's width and height
     * are swapped relative to the display.
     */
    var displayOrientation = 0
    private var preview: CameraPreviewView? = null
    /**
     * A weak reference, so the helper does not keep the view alive; once it is cleared,
     * startCamera builds no preview.
     */
    var surfacePlaceHolder: WeakReference<ViewGroup> = WeakReference(null)
    /**
     * Holds a Surface.ROTATION_* value once setRotation runs, and -1 before that; checkRotation
     * compares it with the current display rotation.
     */
    var cameraRotation = -1
    var currentState = State.Previewing
    val mainScope = MainScope()
    /**
     * A fractional rectangle, copied in init; its edges are multiplied by image sizes when
     * cropping.
     */
    lateinit var rectFCamera: RectF

    /**
     * The folder is created on first access; later calls reuse it.
     */
    private val localFolder by lazy {
        File(SSAppHolder.sharedApplication.filesDir, "temp_camera").apply { mkdirs() }
    }

    fun init(vg: ViewGroup, rectFCamera: RectF, mirror: Boolean) {
        this.surfacePlaceHolder = WeakReference(vg)
        this.rectFCamera = RectF(rectFCamera)
        val cameraNum = Camera.getNumberOfCameras()
        val frontIdList = mutableListOf<Int>()
        val backIdList = mutableListOf<Int>()
        for (i in 0 until cameraNum) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIdList.add(i)
            } else {
                backIdList.add(i)
            }
        }
        // Interleave front and back ids, repeating the shorter list up to the LCM of both sizes
        this.cameraIds = if (frontIdList.isEmpty() || backIdList.isEmpty()) {
            listOf(frontIdList, backIdList).flatten()
        } else {
            // Example: front [1], back [0, 2] gives lcm 2, frontList1 [1, 1], backList1 [0, 2];
            // without mirror the zip yields [0, 1, 2, 1], with mirror [1, 0, 1, 2].
            val lcm = lcm(frontIdList.size, backIdList.size)
            val frontList1 = List(lcm / frontIdList.size) { frontIdList }.flatten()
            val backList1 = List(lcm / backIdList.size) { backIdList }.flatten()
            val frontBackList =
                if (mirror) (frontList1.zip(backList1)) else (backList1.zip(frontList1))
            frontBackList.flatMap { listOf(it.first, it.second) }
        }

        // Re-arms the Previewing-only guards, including after a finished capture.
        currentState = State.Previewing
    }

    /**
     * Activity の onResumeが呼ばれた際に実行する
     */
    fun relayOnResume() {
        logger.logDebug("onResume()")
        startCamera()
    }

    /**
     * Activity の onPauseが呼ばれた際に実行する
     */
    fun relayOnPause() {
        stopCamera()
    }

    /**
     * 離れる際に実行する
     */
    fun release() {
        // Clearing the still image before cancelling the scope; after cancel, coroutines launched
        // on mainScope do not run, so a capture in progress never calls back.
        preview?.setImagePreview(null)

        mainScope.cancel()
    }

    fun startCamera() {
        if (currentState != State.Previewing) return

        preview?.setImagePreview(null)

        // The preview view is rebuilt on every start, replacing whatever the container held;
        // WAITING_START is sent only when the container still exists.
        surfacePlaceHolder.get()?.let { vg ->
            vg.removeAllViews()
            val layout = vg
            val preview = CameraPreviewView(vg.context, rectFCamera)
            this.preview = preview
            layout.addView(
                preview,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_WAITING_START)
        }

        try {
            // Open failures (camera busy, permission missing, empty cameraIds) are handled by the
            // catch below.
            this.camera = Camera.open(cameraIds[currentCameraIdsIndex])

            this.currentCameraInfo = Camera.CameraInfo().also {
                Camera.getCameraInfo(cameraIds[currentCameraIdsIndex], it)
            }

            setRotation()

            // A null camera is turned into an exception so it reaches the same error path.
            this.preview?.setCamera(
                this.camera ?: throw NullPointerException(),
                this.displayOrientation
            )
            CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_READY)

            // Starts the rotation polling loop for this camera session.
            mainScope.launch { checkRotation() }
        } catch (e: Exception) {
            // The failure is classified by whether the CAMERA permission is currently granted.
            val checkSelfPermission = ContextCompat.checkSelfPermission(
                SSAppHolder.sharedApplication,
                Manifest.permission.CAMERA
            )
            CameraProxy.notifyCameraProxyState(
                when (checkSelfPermission) {
                    PackageManager.PERMISSION_GRANTED -> CameraProxy.CAMERAPROXY_STATE_ERROR_UNKNOWN
                    PackageManager.PERMISSION_DENIED -> CameraProxy.CAMERAPROXY_STATE_ERROR_ANDROID_PERMISSION_DENIED
                    else -> throw IllegalStateException()
                }
            )
        }
    }

    private fun checkRotation() {
        // The loop ends once capture starts or the camera is closed.
        if (currentState != State.Previewing) return
        if (camera == null) return

        // On rotation change the camera is reopened; that startCamera launches a fresh loop, so
        // this one is not rescheduled.
        if (getDisplayRotation() != cameraRotation) {
            stopCamera()
            startCamera()
        } else {
            mainScope.launch {
                delay(300)
                checkRotation()
            }
        }
    }

    fun stopCamera() {
        // NONE is announced before the camera is closed.
        CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_NONE)

        camera?.let { c ->
            preview?.setCamera(null, 0)
            c.stopPreview()
            c.release()
        }
        camera = null
    }

    fun switchCamera() {
        // With zero or one entries there is nothing to switch to.
        if (cameraIds.size <= 1) return

        if (currentState == State.Previewing) {
            stopCamera()
            // Wraps to index 0 after the last entry.
            currentCameraIdsIndex = (currentCameraIdsIndex + 1) % cameraIds.size
            startCamera()
        }
    }

    fun capture(onCaptureComplete: OnCaptureComplete) {
        // Ignores a second capture while one is running.
        if (currentState != State.Previewing) return

        CameraProxy.notifyCameraProxyState(CameraProxy.CAMERAPROXY_STATE_WAITING_CAPTURE)

        currentState = State.TakingPicture

        mainScope.launch {
            // Any error in taking or saving becomes an empty path, reported as failure.
            val path = try {
                takePictureReal()
            } catch (e: Throwable) {
                ""
            }
            currentState = State.DoneTakingPicture
            onCaptureComplete.onCaptureComplete(!path.isBlank(), path)
        }
    }

    private suspend fun takePictureReal(): String {
        return withContext(Dispatchers.Main) {
            // Bridges the callback-based takePicture into a suspend call; the trailing lambda is
            // the JPEG callback.
            val data = suspendCoroutine<ByteArray?> { cont ->
                // With no open camera there is no picture: null, which capture reports as a failure.
                camera?.takePicture(Camera.ShutterCallback { }, null) { data, _ ->
                    cont.resume(data)
                } ?: cont.resume(null)
            }

            // Decoding, cropping and writing happen off the main thread.
            withContext(Dispatchers.IO) { savePhoto(data) }
        }
    }

    private suspend fun savePhoto(data: ByteArray?): String {
        val resultPath = ""
        // At 90 or 270 degrees the JPEG is sideways relative to the display, so width and height
        // must be swapped.
        val needSwap = listOf(90, 270).contains(displayOrientation)
        val rectFCamera = RectF(preview?.captureRateRt)
        if (data == null) {
            System.gc()
            return resultPath
        }

        val w = rectFCamera.width()
        val h = rectFCamera.height()
        // Example: a 4000x3000 JPEG with a 0.5x0.5 rectangle and no swap gives min(2000, 1500) =
        // 1500, so (1500 + 1023) / 1024 = 2.
        val samplingSize = calcSamplingSize(data, needSwap, Size(w, h))
        val (orgBmp, cropBmp) = createSrcAndCropBmp(data, samplingSize, rectFCamera, displayOrientation)

        // The full decoded frame stays on screen as a still, and the camera is closed on the main
        // thread.
        withContext(Dispatchers.Main) {
            preview?.setImagePreview(orgBmp)
            stopCamera()
        }

        // createSrcAndCropBmp returns both bitmaps or neither, so cropBmp is present whenever
        // orgBmp is; a path is returned only if the file was written.
        val resultPath2 = if (orgBmp != null) {
            File(
                localFolder,
                "aniphoto_${System.currentTimeMillis()}.jpg"
            ).absolutePath.let { path ->
                if (saveBitmapFile(cropBmp!!, path)) {
                    cropBmp.recycle()
                    path
                } else resultPath
            }
        } else resultPath

        System.gc()

        return resultPath2
    }

    private fun calcSamplingSize(data: ByteArray, needSwap: Boolean, size: Size<Float>): Int {
        // inJustDecodeBounds reads only the JPEG dimensions and decodes no pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        return try {
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
            // Unreadable data falls through to the catch, giving a sample size of 1.
            if (options.outWidth <= 0) throw IllegalStateException()
            val size1 = Size(size.w, size.h).swapIf(needSwap)
            val samplingSize = max(
                1,
                (min(
                    options.outWidth * size1.w,
                    options.outHeight * size1.h
                ).toInt() + 1023) / 1024
            )
            samplingSize
        } catch (e: Throwable) {
            1
        }
    }

    private fun createSrcAndCropBmp(
        data: ByteArray,
        samplingSize: Int,
        rectFCamera: RectF,
        displayOrientation: Int,
    ): Pair<Bitmap?, Bitmap?> {
        val needSwap = listOf(90, 270).contains(displayOrientation)
        // キャプチャサイズ取得
        val w = rectFCamera.width()
        val h = rectFCamera.height()
        val captureSize = Size(w, h)

        // Each OutOfMemoryError retries with a sample size one larger, up to 128; if every size
        // fails, both results are null.
        for (i in samplingSize..128) {
            val options = BitmapFactory.Options().apply {
                inSampleSize = i
                inPurgeable = false
            }
            var orgBmp: Bitmap? = null
            try {
                System.gc()
                orgBmp = BitmapFactory.decodeByteArray(data, 0, data.size, options)
                // size1 is the decoded size in display orientation, which the fractional rectangle
                // refers to.
                val size1 = Size(orgBmp!!.width, orgBmp.height).swapIf(needSwap)
                // キャプチャして欲しいサイズ取得
                val size2 = Size(
                    size1.w.toFloat() * captureSize.w,
                    size1.h.toFloat() * captureSize.h
                ).map { it.toInt() }
                // RGB_565 uses 2 bytes per pixel instead of 4, lowering the memory needed for the
                // crop.
                val cropBmp = Bitmap.createBitmap(size2.w, size2.h, Bitmap.Config.RGB_565)
                logger.logDebug("crop = ${size2.w} ${size2.h}")
                if (cropBmp != null) {
                    drawCropBmp(orgBmp!!, cropBmp!!, rectFCamera, displayOrientation)
                    return Pair(orgBmp!!, cropBmp!!)
                }
            } catch (e: OutOfMemoryError) {
                // The partly built source is freed before the next, smaller attempt.
                orgBmp?.recycle()
            }
        }
        return Pair(null, null)
    }

    private fun drawCropBmp(
        orgBmp: Bitmap,
        cropBmp: Bitmap,
        rectFCamera: RectF,
        displayOrientation: Int
    ) {
        // Builds one matrix, which draws the rotated and optionally mirrored source so that the
        // crop rectangle fills cropBmp.
        val needSwap = listOf(90, 270).contains(displayOrientation)
        val paint = Paint(
            Paint.DITHER_FLAG or
                    Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        // 縦横入れ替えたサイズ取得
        val size = Size(orgBmp.width, orgBmp.height).swapIf(needSwap)

        // The crop rectangle in rotated coordinates; for a 400x300 source at 90 degrees, size is
        // 300x400 and a full rectangle gives (0, 0, 300, 400).
        val rectFSrc = RectF(
            size.w * rectFCamera.left,
            size.h * rectFCamera.top,
            size.w * rectFCamera.right,
            size.h * rectFCamera.bottom
        )
        val rectFDest = RectF(
            0f, 0f, cropBmp.width * 1.0f,
            cropBmp.height * 1.0f
        )
        // pre calls are applied to points first: mirror, move the source centre to the origin,
        // rotate, move to the centre of the rotated size, then map rectFSrc onto the whole crop.
        val matrix = Matrix().apply {
            setRectToRect(rectFSrc, rectFDest, Matrix.ScaleToFit.FILL)
            preTranslate(size.w / 2f, size.h / 2f)
            preRotate(displayOrientation.toFloat())
            preTranslate(-orgBmp.width / 2f, -orgBmp.height / 2f)
            // Front-camera images are flipped horizontally around the source centre before
            // rotation.
            if (currentCameraInfo?.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                preScale(-1f, 1f, orgBmp.width / 2f, 0f)
            }
        }

        Canvas(cropBmp!!).drawBitmap(orgBmp, matrix, paint)
    }

    fun loadImage(isAssets: Boolean, imgPath: String): Bitmap? {
        // i is the sample size; each OutOfMemoryError reopens the stream and retries with it one
        // larger, with no upper limit.
        var i = 1
        while (true) {
            try {
                val stream: InputStream = if (isAssets) {
                    SSAppHolder.sharedApplication.assets.open(imgPath)
                } else {
                    FileInputStream(File(imgPath))
                }

                var bitmap: Bitmap? = null
                stream.use {
                    val option = BitmapFactory.Options().apply { inSampleSize = i }
                    bitmap = BitmapFactory.decodeStream(stream, null, option)
                }
                return bitmap
            } catch (e: OutOfMemoryError) {
                i++
            } catch (e: Exception) {
                // Any other failure, such as a missing file, is logged and yields null.
                logger.logError("", e)
                return null
            }
        }
    }

    companion object {
        private val logger = Logger.LoggerCompanion.getLoggerFor {}

        fun saveBitmapFile(bmp: Bitmap, path: String): Boolean {
            logger.logDebug("saveBitmapFile :$path")
            val file = File(path)
            try {
                file.outputStream().use { os ->
                    if (path.endsWith("png")) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 85, os)
                    } else {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 85, os)
                    }
                }
                logger.logDebug("saveBitmapFile finish")
                return true
            } catch (t: Throwable) {
                // A partly written file is removed so that no broken image stays behind.
                file.delete()
                logger.logError("saveBitmapFile failed.", t)
                return false
            }
        }
    }

    private fun setRotation() {
        if (camera != null) {
            val rotation = getDisplayRotation()
            val degree = when (rotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> throw IllegalStateException()
            }

            // Without camera info, neither the camera nor the stored rotation is updated.
            val info = currentCameraInfo ?: return

            // Example: a back camera at 90 degrees with display rotation 90 gives (90 - 90 + 360)
            // % 360 = 0; a front camera at 270 with rotation 0 gives (360 - 270) % 360 = 90.
            val result = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                (360 - (info.orientation + degree) % 360) % 360
            } else {  // back-facing
                (info.orientation - degree + 360) % 360
            }

            camera?.setDisplayOrientation(result)

            // The raw Surface constant is stored, not degrees, to match getDisplayRotation in
            // checkRotation.
            cameraRotation = rotation

            displayOrientation = result
        }
    }

    private fun getDisplayRotation(): Int {
        // From API 30 the view's own display is used, with 0 when the view is gone or has no
        // display; earlier versions use the default display.
        val display = if (Build.VERSION.SDK_INT >= 30) {
            surfacePlaceHolder.get()?.display ?: return 0
        } else {
            ContextCompat.getSystemService(
                SSAppHolder.sharedApplication,
                WindowManager::class.java
            )!!.defaultDisplay
        }

        return display.rotation
    }

    data class Size<T : Number>(val w: T, val h: T) {
        @Suppress("UNCHECKED_CAST")
        fun swapIf(swap: Boolean): Size<T> {
            // The unchecked cast holds because w and h share type T.
            return when {
                swap -> Size(h, w) as Size<T>
                else -> this
            }
        }

        fun <R : Number> map(action: (T) -> R): Size<R> {
            // Converts both sides with the same function, such as Float to Int in
            // createSrcAndCropBmp.
            return Size(action(w), action(h))
        }
    }

    // 最小公倍数(LCM)
    private fun lcm(m:Int, n:Int): Int {
        // Example: lcm(2, 3) = 6 / gcd(2, 3) = 6 / 1 = 6.
        return m * n / gcd(m, n)
    }

    // 最大公約数(GCD)
    private fun gcd(a: Int, b: Int): Int {
        // Euclid's algorithm: gcd(2, 3) goes to gcd(3, 2), then gcd(2, 1), then gcd(1, 0) = 1.
        return when {
            b != 0 -> gcd(b, a % b)
            else   -> a
        }
    }
}
