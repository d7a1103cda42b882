/*
 * Creates one Logger during class initialization through Logger.LoggerCompanion.getLoggerFor,
 * passing LoggerInit as the configuration function. LoggerInit only checks that its argument is
 * non-null and returns Unit, so the logger keeps whatever settings getLoggerFor gives it.
 */
package moreapps;

import kr.co.sysavan.sscore.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoggerHolder {
    public static final Logger logger;

    static {
        Logger.LogLevel logLevel = Logger.cachedLevel;
        LoggerInit loggerInit = LoggerInit.instance;
        logger = Logger.LoggerCompanion.getLoggerFor(loggerInit);
    }

    public static final class LoggerInit extends Lambda implements Function1 {
        public static final LoggerInit instance = new LoggerInit();

        public LoggerInit() {
            // Arity one matches the single logger argument that invoke receives.
            super(1);
        }

        /**
         * Applies no settings to the logger and only returns Unit.
         */
        @Override
        public final Object invoke(Object p0) {
            Logger target = (Logger) p0;
            Intrinsics.checkNotNullParameter(target, "$this$getLogger");
            return kotlin.Unit.INSTANCE;
        }
    }
}
