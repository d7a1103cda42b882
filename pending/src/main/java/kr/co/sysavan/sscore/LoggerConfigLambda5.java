package kr.co.sysavan.sscore;

public final class LoggerConfigLambda5 extends sb.j_2 implements rb.l_2 {
    public static final LoggerConfigLambda5 INSTANCE = new LoggerConfigLambda5();

    public LoggerConfigLambda5() {
        super(1);
    }

    /**
     * Applies no settings, so the logger keeps the tag and enabled flag getLoggerFor gave it.
     */
    @Override
    public final Object b(Object obj) {
        sb.i_2.f((Logger) obj, "$this$getLogger");
        return ib.l_2.a;
    }
}
