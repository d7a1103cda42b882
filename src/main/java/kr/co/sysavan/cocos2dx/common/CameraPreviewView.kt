package kr.co.sysavan.cocos2dx.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Fills the placeholder with the camera preview, and over it the taken picture once one is set.
 * rectFCamera is the camera's area in the placeholder, in pixels.
 */
class CameraPreviewView(context: Context, private val rectFCamera: RectF) : FrameLayout(context), SurfaceHolder.Callback {
    private val surfaceView = SurfaceView(context)
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
    private var camera: Camera? = null

    /** The camera's area as fractions of this view (which shows the whole frame); null before layout. */
    val captureRateRt: RectF?
        get() = if (width == 0 || height == 0) null else RectF(
            rectFCamera.left / width, rectFCamera.top / height, rectFCamera.right / width, rectFCamera.bottom / height
        )

    init {
        addView(surfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        surfaceView.holder.addCallback(this)
    }

    fun setImagePreview(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
    }

    /** The camera already turns its preview by displayOrientation; null detaches it. */
    fun setCamera(camera: Camera?, displayOrientation: Int) {
        this.camera = camera
        camera?.setPreviewDisplay(surfaceView.holder)
        camera?.startPreview()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.setPreviewDisplay(holder)
        camera?.startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }
}
