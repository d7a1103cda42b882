/*
 * Singleton one-argument function taking a Logger; it checks only that the argument is non-null
 * and returns Unit without changing it.
 */
package kr.co.sysavan.sspush;

import kr.co.sysavan.sscore.Logger;

public final class LoggerInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    public LoggerInitializer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}
