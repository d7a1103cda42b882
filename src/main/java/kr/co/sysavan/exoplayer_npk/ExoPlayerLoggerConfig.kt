package kr.co.sysavan.exoplayer_npk

import kr.co.sysavan.sscore.Logger

/**
 * Logger configuration hook that leaves every logger setting unchanged.
 */
object ExoPlayerLoggerConfig: (Logger)->Unit {
    override fun invoke(logger: Logger) {
        // keeps the logger's default settings
    }
}
