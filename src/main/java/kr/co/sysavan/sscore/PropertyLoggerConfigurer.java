/*
 * Configuration function used for the AppProperties logger; it only checks that the logger is
 * non-null and returns Unit.
 */
package kr.co.sysavan.sscore;

public final class PropertyLoggerConfigurer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PropertyLoggerConfigurer INSTANCE = new PropertyLoggerConfigurer();

    public PropertyLoggerConfigurer() {
        super(1);
    }

    @Override
    public final Object invoke(Object logger) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) logger, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}
