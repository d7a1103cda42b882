/*
 * Logger setup lambda that CameraProxy passes to getLoggerFor; its invoke only checks the receiver
 * is non-null and changes nothing.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.Logger;

public final class LoggerConfigurer extends Lambda implements Function1 {
    public static final LoggerConfigurer INSTANCE = new LoggerConfigurer();

    @Override
    public final Object invoke(Object receiver) {
        Intrinsics.checkNotNullParameter((Logger) receiver, "$this$getLogger");
        return Unit.INSTANCE;
    }

    public LoggerConfigurer() {
        super(1);
    }
}
