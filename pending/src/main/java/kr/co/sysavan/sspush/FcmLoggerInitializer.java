package kr.co.sysavan.sspush;

import kr.co.sysavan.sscore.Logger;

import rb.Function1;

import sb.Intrinsics;
import sb.Lambda;

import ib.Unit;

/**
 * Setup block used by LoggerProvider for the FCM logger; it changes no Logger settings.
 */
public final class FcmLoggerInitializer extends Lambda implements Function1 {
    public static final FcmLoggerInitializer INSTANCE = new FcmLoggerInitializer();

    public FcmLoggerInitializer() {
        super(1);
    }

    @Override // rb.Function1
    public final Object invoke(Object obj) {
        Intrinsics.f((Logger) obj, "$this$getLogger");
        return Unit.INSTANCE;
    }
}
