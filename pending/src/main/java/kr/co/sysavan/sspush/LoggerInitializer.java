package kr.co.sysavan.sspush;

import kr.co.sysavan.sscore.Logger;

import rb.Function1;

import sb.Intrinsics;
import sb.Lambda;

import ib.Unit;

/**
 * Logger setup block that changes no settings and only returns Unit.
 */
public final class LoggerInitializer extends Lambda implements Function1 {
    public static final LoggerInitializer INSTANCE = new LoggerInitializer();

    public LoggerInitializer() {
        super(1);
    }

    @Override // rb.Function1
    public final Object invoke(Object obj) {
        Intrinsics.f((Logger) obj, "$this$getLogger");
        return Unit.INSTANCE;
    }
}
