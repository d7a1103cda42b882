/*
 * Bridges a Cocos2d-x native game to an ExoPlayer video view placed inside a host view group.
 * Native code calls the static entry points, and most of them post their work onto the activity's
 * lifecycle coroutine scope before touching the player. Player events and a periodic progress tick
 * are passed back to the external native callbacks through SharedGLQueue. setPlaceHolder must be
 * called before startMoviePlayer. Load, play, pause and seek do nothing until a helper exists. The
 * chosen view mode is kept and reapplied whenever a player is created.
 */
package kr.co.sysavan.cocos2dx.common

import android.net.Uri
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper
import kr.co.sysavan.sscore.Logger
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import schedule.launchPeriodic

object MoviePlayerProxy {
    @JvmField
    internal val logger = Logger.LoggerCompanion.getLoggerFor {}

    const val VIEWMODE_SCALE_FIT_XY = 0
    const val VIEWMODE_SCALE_ORIGINAL = 1
    const val VIEWMODE_SCALE_FIT_WIDTH = 2
    const val VIEWMODE_SCALE_FIT_HEIGHT = 3
    const val VIEWMODE_SCALE_FULL_CROP = 4
    const val VIEWMODE_SCALE_FULL_INSIDE = 5
    const val VIEWMODE_CUSTOM = 0xFFFF

    /**
     * Kept so that a mode set before any player exists is still applied by createExoPlayer.
     */
    private var viewModeScale: Int = VIEWMODE_SCALE_FIT_XY

    /**
     * Releases any previous helper, clears the placeholder and fills it with a new PlayerView
     * before wiring callbacks; the !! calls throw if the placeholder was collected or no activity
     * is present.
     */
    private fun createExoPlayer() {
        exoPlayerHelper?.release()
        exoPlayerHelper = null
        placeHolder.get()!!.run {
            removeAllViews()

            val playerView = PlayerView(this.context)
            addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            exoPlayerHelper = ExoPlayerHelper(Cocos2dxActivity.getActivity()!!, playerView).apply {
                onCompletion = { _ ->
                    SharedGLQueue.enqueue {
                        nativeNotifyOnMoviePlayerComplete()
                    }
                }
                onFirstFrame = { helper ->
                    val position = helper.player.currentPosition.toInt()
                    val duration = helper.player.duration.toInt()
                    logger.logVerbose("onRenderedFirstFrameOnce: $position / $duration")
                    SharedGLQueue.enqueue {
                        nativeNotifyOnPrepareComplete(true, duration, position)
                    }
                }
                onPlayingChanged = { helper, isPlaying ->
                    logger.logVerbose("onIsPlayingChanged: $isPlaying")
                    notifyPlayingInfo(true)
                }
                onError = { helper, error ->
                    logger.logError("onPlayerError", error)
                    SharedGLQueue.enqueue {
                        nativeNotifyOnMoviePlayerError()
                    }
                }
                // Repeats notifyPlayingInfo on the helper's scope, which is cancelled along with
                // the helper when it is released.
                scope.launchPeriodic(0L, 1000L) {
                    notifyPlayingInfo()
                }
            }

            MoviePlayerProxy.setViewMode(viewModeScale)
        }
    }

    /**
     * Sends isPlaying, position and duration as Int millisecond values; unless forced, it skips
     * calls made while the player is not playing.
     */
    internal fun notifyPlayingInfo( isForced: Boolean = false) {
        exoPlayerHelper?.also { exoPlayerHelper->
            if(isForced || exoPlayerHelper.player.isPlaying) {
                val isPlaying = exoPlayerHelper.player.isPlaying
                val position = exoPlayerHelper.player.currentPosition.toInt()
                val duration = exoPlayerHelper.player.duration.toInt()
                SharedGLQueue.enqueue {
                    nativeNotifyOnPlayingInfo(isPlaying, position, duration)
                }
            }
        }
    }

    @JvmStatic
    fun setViewMode(viewMode: Int) {
        viewModeScale = viewMode
        // With no helper, only the stored mode changes, and createExoPlayer applies it later.
        exoPlayerHelper?.scope?.launch {
            exoPlayerHelper?.playerView?.also { playerView->
                val scale = viewMode and 0xFF
                // values passed on are the player view's resize modes
                when (scale) {
                    VIEWMODE_SCALE_FIT_XY -> {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                    }
                    VIEWMODE_SCALE_FIT_WIDTH -> {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
                    }
                    VIEWMODE_SCALE_FIT_HEIGHT -> {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT)
                    }
                    VIEWMODE_SCALE_FULL_CROP -> {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                    }
                    VIEWMODE_SCALE_FULL_INSIDE -> {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    }
                    else -> {
                        logger.logWarning("Unknown viewmode:$viewMode", null)
                    }
                }
            }
        }
    }

    private var exoPlayerHelper: ExoPlayerHelper? = null

    /**
     * Held weakly so this object does not keep the host view alive.
     */
    private var placeHolder = WeakReference<ViewGroup>(null)

    @JvmStatic
    fun setPlaceHolder(viewGroup: ViewGroup?) {
        placeHolder = WeakReference(viewGroup)
    }

    /**
     * Null when there is no current activity, and then every call that launches on it silently
     * does nothing.
     */
    private val mainScope get() = Cocos2dxActivity.getActivity()?.lifecycleScope

    @JvmStatic
    fun endMoviePlayer() {
        mainScope?.launch {
            logger.logDebug("endMoviePlayer", null)
            // Reverses the setFormatTranslucent call made in startMoviePlayer.
            Cocos2dxGLSurfaceView.setFormatOpaque()
            exoPlayerHelper?.release()
            exoPlayerHelper = null
            placeHolder.get()?.removeAllViews()
        }
    }

    @JvmStatic
    fun loadMovie(path: String) {
        mainScope?.launch {
            logger.logVerbose("loadMovie: $path")
            exoPlayerHelper?.also { exoPlayerHelper ->
                // local paths are loaded from the app's bundled assets, keeping their folders
                val filenameOnly = if (path.startsWith("assets/")) {
                    path.removePrefix("assets/")
                } else {
                    path
                }

                // Only http and https paths are passed through unchanged as network URIs.
                val uri: Uri = if(path.startsWith("http://") || path.startsWith("https://")) {
                    path.toUri()
                } else Uri.parse("file:///android_asset/$filenameOnly")
                exoPlayerHelper.load(uri)
            }
        }
    }
    @JvmStatic
    fun loadMovieNPK(npkPath: String, movieName: String, imgName: String) {
        mainScope?.launch {
            exoPlayerHelper?.run {
                val file = java.io.File(npkPath)
                // The archive's absolute path becomes the URI path, and the entry to play is named
                // by the "entity" query parameter.
                val uri = android.net.Uri.Builder().scheme("npk").path(file.absolutePath)
                    .appendQueryParameter("entity", movieName).build()
                load(uri)
            }
        }
    }

    @JvmStatic
    fun pause() {
        mainScope?.launch {
            logger.logVerbose("pause()")
            exoPlayerHelper?.also { exoPlayerHelper ->
                exoPlayerHelper.pause()
            }
        }
    }

    external fun nativeNotifyOnMoviePlayerComplete()
    external fun nativeNotifyOnPrepareComplete(success: Boolean, videoDuration: Int, playTime: Int)
    external fun nativeNotifyOnPlayingInfo(isPlaying: Boolean, currentLength: Int, totalLength: Int)
    external fun nativeNotifyOnScreenShotReceived(byteArray: ByteArray)
    external fun nativeNotifyOnMoviePlayerError()

    @JvmStatic
    fun play() {
        mainScope?.launch {
            logger.logVerbose("play()")
            exoPlayerHelper?.also { exoPlayerHelper ->
                exoPlayerHelper.play()
            }
        }
    }

    @JvmStatic
    fun seek(position: Int) {
        mainScope?.launch {
            exoPlayerHelper?.player?.also { exoPlayer ->
                exoPlayer.seekTo(exoPlayer.currentMediaItemIndex, position.toLong())
            }
        }
    }

    @JvmStatic
    fun startMoviePlayer() {
        mainScope?.launch {
            logger.logDebug("startMoviePlayer", null)
            // The player view is created only after the surface format changes; endMoviePlayer
            // undoes both steps.
            Cocos2dxGLSurfaceView.setFormatTranslucent()
            createExoPlayer()
        }
    }

}
