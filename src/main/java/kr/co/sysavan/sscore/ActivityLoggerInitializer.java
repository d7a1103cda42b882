/*
 * Lazy initializer behind ActivityTracker.logger, returning the logger that
 * Logger.LoggerCompanion.getLoggerFor builds with LoggerNoOpConfigurer.
 */
package kr.co.sysavan.sscore;

public final class ActivityLoggerInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ActivityLoggerInitializer INSTANCE = new ActivityLoggerInitializer();

    public ActivityLoggerInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Logger.LogLevel logLevel = Logger.LogLevel.Info;
        return Logger.LoggerCompanion.getLoggerFor(LoggerNoOpConfigurer.INSTANCE);
    }
}
