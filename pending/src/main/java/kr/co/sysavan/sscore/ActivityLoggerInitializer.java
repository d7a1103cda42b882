package kr.co.sysavan.sscore;

/**
 * Lazy source of the tracker's logger. The configurer it passes leaves the logger unchanged.
 */
public final class ActivityLoggerInitializer extends sb.j_2 implements rb.a_2 {
    public static final ActivityLoggerInitializer INSTANCE = new ActivityLoggerInitializer();

    public ActivityLoggerInitializer() {
        super(0);
    }

    @Override
    public final Object j() {
        Logger.LogLevel logLevel = Logger.LogLevel.Info;
        return Logger.LoggerCompanion.getLoggerFor(LoggerNoOpConfigurer.INSTANCE);
    }
}
