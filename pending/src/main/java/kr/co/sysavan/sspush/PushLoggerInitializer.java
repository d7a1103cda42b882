package kr.co.sysavan.sspush;

import kr.co.sysavan.sscore.Logger;

import rb.Function1;

import sb.Intrinsics;
import sb.Lambda;

import ib.Unit;

/**
 * Logger setup block that leaves the Logger as it is and returns Unit.
 */
public final class PushLoggerInitializer extends Lambda implements Function1 {
    public static final PushLoggerInitializer INSTANCE = new PushLoggerInitializer();

    public PushLoggerInitializer() {
        super(1);
    }

    @Override // rb.Function1
    public final Object invoke(Object obj) {
        Intrinsics.f((Logger) obj, "$this$getLogger");
        return Unit.INSTANCE;
    }
}
