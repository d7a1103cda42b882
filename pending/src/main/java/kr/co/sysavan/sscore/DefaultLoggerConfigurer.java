package kr.co.sysavan.sscore;

/**
 * Logger configuration block that null-checks its argument and makes no changes.
 */
public final class DefaultLoggerConfigurer extends sb.j_2 implements rb.l_2 {
    public static final DefaultLoggerConfigurer INSTANCE = new DefaultLoggerConfigurer();

    public DefaultLoggerConfigurer() {
        super(1);
    }

    @Override
    public final Object b(Object logger) {
        sb.i_2.f((Logger) logger, "$this$getLogger");
        return ib.l_2.a;
    }
}
