/*
 * Singleton one-argument function over a Logger; it rejects a null logger and otherwise returns
 * Unit without touching it.
 */
package kr.co.sysavan.sspush;

import kr.co.sysavan.sscore.Logger;

public final class PushLoggerInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PushLoggerInitializer INSTANCE = new PushLoggerInitializer();

    public PushLoggerInitializer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}
