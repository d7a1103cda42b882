package kr.co.sysavan.sspush;

import kr.co.sysavan.sscore.Logger;

import rb.Function0;

import sb.Lambda;

/**
 * Lazy source of the FCM logger, built with FcmLoggerInitializer.
 */
public final class LoggerProvider extends Lambda implements Function0 {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    public LoggerProvider() {
        super(0);
    }

    @Override // rb.Function0
    public final Object invoke() {
        return Logger.LoggerCompanion.getLoggerFor(FcmLoggerInitializer.INSTANCE);
    }
}
