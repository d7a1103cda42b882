/*
 * Configuration function for getLoggerFor that checks its logger argument is non-null and returns
 * Unit without changing anything; ActivityTracker's logger is built with it.
 */
package kr.co.sysavan.sscore;

public final class LoggerNoOpConfigurer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LoggerNoOpConfigurer INSTANCE = new LoggerNoOpConfigurer();

    public LoggerNoOpConfigurer() {
        super(1);
    }

    @Override
    public final Object invoke(Object logger) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) logger, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}
