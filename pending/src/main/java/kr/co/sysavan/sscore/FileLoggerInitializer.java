package kr.co.sysavan.sscore;

/**
 * Lazy source of FileLocator's logger, built with LoggerConfigLambda2.
 */
public final class FileLoggerInitializer extends sb.j_2 implements rb.a_2 {
    public static final FileLoggerInitializer INSTANCE = new FileLoggerInitializer();

    public FileLoggerInitializer() {
        super(0);
    }

    @Override
    public final Object j() {
        Logger.LogLevel logLevel = Logger.LogLevel.Info;
        return Logger.LoggerCompanion.getLoggerFor(LoggerConfigLambda2.INSTANCE);
    }
}
