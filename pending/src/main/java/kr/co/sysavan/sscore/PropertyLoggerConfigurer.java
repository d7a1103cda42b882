package kr.co.sysavan.sscore;

/**
 * Configuration block that only null-checks the logger and applies no settings.
 */
public final class PropertyLoggerConfigurer extends sb.j_2 implements rb.l_2 {
    public static final PropertyLoggerConfigurer INSTANCE = new PropertyLoggerConfigurer();

    public PropertyLoggerConfigurer() {
        super(1);
    }

    @Override
    public final Object b(Object logger) {
        sb.i_2.f((Logger) logger, "$this$getLogger");
        return ib.l_2.a;
    }
}
