package kr.co.sysavan.sscore;

/**
 * Lazy source of the AppProperties logger, built with a configurer that changes nothing.
 */
public final class PropertyLoggerInitializer extends sb.j_2 implements rb.a_2 {
    public static final PropertyLoggerInitializer INSTANCE = new PropertyLoggerInitializer();

    public PropertyLoggerInitializer() {
        super(0);
    }

    @Override
    public final Object j() {
        Logger.LogLevel logLevel = Logger.LogLevel.Info;
        return Logger.LoggerCompanion.getLoggerFor(PropertyLoggerConfigurer.INSTANCE);
    }
}
