/*
 * Logger configuration function that only checks that its logger argument is non-null and returns
 * Unit, leaving the logger unchanged.
 */
package kr.co.sysavan.sscore;

public final class DefaultLoggerConfigurer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final DefaultLoggerConfigurer INSTANCE = new DefaultLoggerConfigurer();

    public DefaultLoggerConfigurer() {
        super(1);
    }

    @Override
    public final Object invoke(Object logger) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) logger, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}
