package kr.co.sysavan.sscore;

/**
 * Logger configuration block that only null-checks its argument and changes nothing.
 */
public final class LoggerNoOpConfigurer extends sb.j_2 implements rb.l_2 {
    public static final LoggerNoOpConfigurer INSTANCE = new LoggerNoOpConfigurer();

    public LoggerNoOpConfigurer() {
        super(1);
    }

    @Override
    public final Object b(Object logger) {
        sb.i_2.f((Logger) logger, "$this$getLogger");
        return ib.l_2.a;
    }
}
