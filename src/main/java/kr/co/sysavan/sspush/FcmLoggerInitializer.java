/*
 * Singleton one-argument function applied to a Logger; it only checks that the logger is non-null
 * and returns Unit, leaving it unchanged.
 */
package kr.co.sysavan.sspush;

import kr.co.sysavan.sscore.Logger;

public final class FcmLoggerInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final FcmLoggerInitializer INSTANCE = new FcmLoggerInitializer();

    public FcmLoggerInitializer() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Logger) obj, "$this$getLogger");
        return kotlin.Unit.INSTANCE;
    }
}
