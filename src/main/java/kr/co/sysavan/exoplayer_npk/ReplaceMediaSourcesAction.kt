/*
 * When invoked, replaces the helper player's items with the single given item and prepares it.
 */
package kr.co.sysavan.exoplayer_npk

import com.google.android.exoplayer2.MediaItem

class ReplaceMediaSourcesAction(private val helper: ExoPlayerHelper, private val mediaSource: MediaItem): () -> Unit {
    override fun invoke() {
        helper.player.setMediaItems(listOf(mediaSource))

        helper.player.prepare()
    }
}
