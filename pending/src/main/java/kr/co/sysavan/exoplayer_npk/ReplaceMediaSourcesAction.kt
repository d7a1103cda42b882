package kr.co.sysavan.exoplayer_npk

import h4.k1_2

class ReplaceMediaSourcesAction(private val helper: ExoPlayerHelper, private val mediaSource: k1_2): () -> Unit {
    override fun invoke() {
        // The list holds only this one source, so it replaces any earlier items.
        helper.player.setMediaItems(listOf(mediaSource))

        helper.player.f()
    }
}
