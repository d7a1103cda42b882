/*
 * A zero-argument function that returns the Logger tagged "LoggerConfigLambda4" through
 * getLoggerFor. MarketHelper's lazy logger field calls it.
 */
package kr.co.sysavan.sscore;

public final class LoggerInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final LoggerInitializer instance = new LoggerInitializer();

    public LoggerInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Logger.LoggerCompanion.getLoggerFor(LoggerConfigLambda4.INSTANCE);
    }
}
