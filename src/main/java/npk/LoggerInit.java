/*
 * Configuration block handed to the logger factory by NpkPackage; it only checks that the logger
 * it receives is non-null and sets nothing on it.
 */
package npk;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kr.co.sysavan.sscore.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoggerInit extends Lambda implements Function1 {
    public static final LoggerInit INSTANCE = new LoggerInit();

    @Override
    public final Object invoke(Object it) {
        Intrinsics.checkNotNullParameter((Logger)it, "$this$getLogger");
        return Unit.INSTANCE;
    }

    public LoggerInit() {
        super(1);
    }
}
