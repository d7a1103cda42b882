/*
 * Lazy initializer behind FileLocator.logger, returning the logger that
 * Logger.LoggerCompanion.getLoggerFor builds with LoggerConfigLambda2.
 */
package kr.co.sysavan.sscore;

public final class FileLoggerInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final FileLoggerInitializer INSTANCE = new FileLoggerInitializer();

    public FileLoggerInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Logger.LogLevel logLevel = Logger.LogLevel.Info;
        return Logger.LoggerCompanion.getLoggerFor(LoggerConfigLambda2.INSTANCE);
    }
}
