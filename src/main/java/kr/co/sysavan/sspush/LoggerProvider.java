/*
 * Zero-argument function that gets a Logger from Logger.LoggerCompanion.getLoggerFor, set up by
 * FcmLoggerInitializer; SSPush_FCM's lazy logger uses it.
 */
package kr.co.sysavan.sspush;

import kr.co.sysavan.sscore.Logger;

public final class LoggerProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    public LoggerProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Logger.LoggerCompanion.getLoggerFor(FcmLoggerInitializer.INSTANCE);
    }
}
