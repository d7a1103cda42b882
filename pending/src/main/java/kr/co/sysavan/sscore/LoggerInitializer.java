package kr.co.sysavan.sscore;

public final class LoggerInitializer extends sb.j_2 implements rb.a_2 {
    public static final LoggerInitializer instance = new LoggerInitializer();

    public LoggerInitializer() {
        super(0);
    }

    /**
     * Builds MarketHelper's logger, tagged from LoggerConfigLambda4's class name.
     */
    @Override
    public final Object j() {
        return Logger.LoggerCompanion.getLoggerFor(LoggerConfigLambda4.INSTANCE);
    }
}
