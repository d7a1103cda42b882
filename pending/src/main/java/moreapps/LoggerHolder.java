package moreapps;

import kr.co.sysavan.sscore.Logger;

import rb.l_2;

import sb.i_2;
import sb.j_2;

public final class LoggerHolder {
    public static final Logger logger;

    static {
        Logger.LogLevel logLevel = Logger.cachedLevel;
        LoggerInit loggerInit = LoggerInit.instance;
        // The logger is built once, when this class is first loaded.
        logger = Logger.LoggerCompanion.getLoggerFor(loggerInit);
    }

    public static final class LoggerInit extends j_2 implements l_2 {
        public static final LoggerInit instance = new LoggerInit();

        public LoggerInit() {
            super(1);
        }

        /**
         * Applies no settings to the logger and only returns ib.l_2.a.
         */
        @Override
        public final Object b(Object p0) {
            Logger target = (Logger) p0;
            i_2.f(target, "$this$getLogger");
            return ib.l_2.a;
        }
    }
}
