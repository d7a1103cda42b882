package kr.co.sysavan.exoplayer_npk

import android.app.Activity
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * One ExoPlayer shown in playerView. Media comes through NpkDataSourceFactory, so "npk:" URIs
 * read a package entry and all others the default sources. The callbacks are optional.
 */
class ExoPlayerHelper(activity: Activity, val playerView: PlayerView) {
    /** Notes the first rendered frame of one load. */
    class ListenerHandle : Player.Listener {
        @Volatile
        var rendered = false

        override fun onRenderedFirstFrame() {
            rendered = true
        }
    }

    /** Cancelled by release, which stops everything launched in it. */
    val scope = MainScope()

    @JvmField
    val player: ExoPlayer = ExoPlayer.Builder(activity)
        .setMediaSourceFactory(DefaultMediaSourceFactory(NpkDataSource.NpkDataSourceFactory()))
        .build()

    @JvmField
    var released = false

    @JvmField
    var onCompletion: ((ExoPlayerHelper) -> Unit)? = null

    @JvmField
    var onError: ((ExoPlayerHelper, PlaybackException) -> Unit)? = null

    @JvmField
    var onPlayingChanged: ((ExoPlayerHelper, Boolean) -> Unit)? = null

    var onFirstFrame: ((ExoPlayerHelper) -> Unit)? = null

    init {
        player.addListener(ExoPlayerEventListener(this))
        playerView.player = player
    }

    /** Replaces what is loaded with uri and prepares it; onFirstFrame follows its first frame. */
    fun load(uri: Uri) {
        ReplaceMediaSourcesAction(this, MediaItem.fromUri(uri))()
        val listener = ListenerHandle()
        player.addListener(listener)
        scope.launch {
            @Suppress("UNCHECKED_CAST")
            coroutineContext.job.invokeOnCompletion(ListenerRemovalTask(this@ExoPlayerHelper, listener) as (Throwable?) -> Unit)
            WaitRenderedCoroutine(listener)
            onFirstFrame?.invoke(this@ExoPlayerHelper)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun play() {
        scope.launch(block = PlayCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    @Suppress("UNCHECKED_CAST")
    fun pause() {
        scope.launch(block = PauseCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun release() {
        released = true
        scope.cancel()
        playerView.player = null
        player.release()
    }
}
