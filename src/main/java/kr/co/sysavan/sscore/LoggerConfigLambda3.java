/*
 * A no-op function over a Logger, kept as one shared INSTANCE. invoke casts, rejects a null
 * argument and returns Unit without touching the logger.
 */
package kr.co.sysavan.sscore;

public final class LoggerConfigLambda3 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LoggerConfigLambda3 INSTANCE = new LoggerConfigLambda3();

    public LoggerConfigLambda3() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast makes a non-Logger argument throw ClassCastException.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}
