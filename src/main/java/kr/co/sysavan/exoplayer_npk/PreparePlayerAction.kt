/*
 * Action that calls prepare() on the helper's player when invoked.
 */
package kr.co.sysavan.exoplayer_npk

class PreparePlayerAction(private val helper: ExoPlayerHelper): () -> Unit {
    override fun invoke() {
        helper.player.prepare()
    }
}
