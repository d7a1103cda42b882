package kr.co.sysavan.sscore

/**
 * 로거 설정을 변경하지 않는 기본 설정
 */
object LoggerConfigurer : (Logger) -> Unit {
    /**
     * Leaves the logger with its default configuration.
     */
    override fun invoke(p1: Logger) {
    }
}
