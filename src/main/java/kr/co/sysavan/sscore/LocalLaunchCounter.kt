package kr.co.sysavan.sscore

/**
 * Launches counted in this process; the exit listener sets it back to 0.
 */
class LocalLaunchCounter {
    @JvmField
    var count: Long = 0L
}
