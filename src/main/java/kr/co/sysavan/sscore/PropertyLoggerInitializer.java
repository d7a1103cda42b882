/*
 * Lazy initializer behind AppProperties.logger, first asked for during setProperty, returning the
 * getLoggerFor logger built with PropertyLoggerConfigurer.
 */
package kr.co.sysavan.sscore;

public final class PropertyLoggerInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final PropertyLoggerInitializer INSTANCE = new PropertyLoggerInitializer();

    public PropertyLoggerInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Logger.LogLevel logLevel = Logger.LogLevel.Info;
        return Logger.LoggerCompanion.getLoggerFor(PropertyLoggerConfigurer.INSTANCE);
    }
}
