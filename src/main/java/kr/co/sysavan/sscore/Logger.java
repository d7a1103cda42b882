/*
 * Writes tagged messages to the Android log when they reach a process-wide minimum level. Each
 * Logger has a tag and an enabled switch. The static helpers and the instance methods all call
 * LoggerCompanion.log. On first use, log works out the minimum level from the application's
 * debuggable flag and caches it in cachedLevel. getLogger keeps one Logger per name in the shared
 * loggers map. getLoggerFor derives that name from the class of a configuring function, then runs
 * the function on the logger.
 */
package kr.co.sysavan.sscore;

import android.util.Log;

import java.util.LinkedHashMap;

public final class Logger {
    /**
     * Stays null until log resolves the level successfully, and is shared by every Logger. If the
     * lookup throws, the field stays null, so the next log call tries again.
     */
    public static LogLevel cachedLevel;
    /**
     * Maps each name to its Logger. getLogger reads and writes it only while holding the map's own
     * lock, and no entry is ever removed here.
     */
    public static final LinkedHashMap loggers;
    public final String tag;
    public boolean enabled;

    static {
        new LoggerCompanion();
        loggers = new LinkedHashMap<>();
    }

    /**
     * priority orders the levels for filtering, from 1 (Verbose) up. androidLevel is the priority
     * handed to Log.println. Fatal uses 6 like Error, so Android prints it at error priority.
     */
    public enum LogLevel {
        Verbose(1, 2),
        Debug(2, 3),
        Info(3, 4),
        Warning(4, 5),
        Error(5, 6),
        Fatal(6, 6);

        public final int androidLevel;
        public final int priority;

        private LogLevel(int priority, int androidLevel) {
            this.priority = priority;
            this.androidLevel = androidLevel;
        }
    }

    public Logger(String tag) {
        this.tag = tag;
        // New loggers start enabled. log checks this flag before anything else.
        this.enabled = true;
    }

    public static final void logInfo(Logger logger, String msg) {
        // getClass() on a null logger throws NullPointerException, so a null logger fails before
        // the message is checked.
        logger.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        LoggerCompanion.log(logger, LogLevel.Info, msg, null);
    }

    public static final void logVerbose(Logger logger, String msg) {
        logger.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        LoggerCompanion.log(logger, LogLevel.Verbose, msg, null);
    }

    public final void logInfo(String msg) {
        logInfo(this, msg);
    }

    public final void logVerbose(String msg) {
        logVerbose(this, msg);
    }

    public final void logDebug(String msg) {
        logDebug(msg, null);
    }

    public final void logError(String msg) {
        logError(msg, null);
    }

    public final void logDebug(String msg, Throwable e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        LoggerCompanion.log(this, LogLevel.Debug, msg, e);
    }

    public final void logError(String msg, Throwable e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        LoggerCompanion.log(this, LogLevel.Error, msg, e);
    }

    public final void logWarning(String msg, Throwable e) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        LoggerCompanion.log(this, LogLevel.Warning, msg, e);
    }

    public static final class LoggerCompanion {
        public static final void log(Logger logger, LogLevel logLevel, String msg, Throwable e) {
            // A disabled logger returns at once, so it never triggers the level lookup.
            if (logger.enabled) {
                LogLevel minLevel = Logger.cachedLevel;
                if (minLevel == null) {
                    Object fallback = LogLevel.Verbose;
                    Object result;
                    try {
                        // debuggable builds log everything, other builds only from Warning up
                        result = (SSAppHolder.getSharedApplication().getApplicationInfo().flags & 2) != 0 ? fallback : LogLevel.Warning;
                    } catch (Throwable th) {
                        result = kotlin.ResultKt.createFailure(th);
                    }
                    // Only a successful lookup is cached. If the lookup failed, this one call
                    // filters at Verbose.
                    if (!(result instanceof kotlin.Result.Failure)) {
                        Logger.cachedLevel = (LogLevel) result;
                    }
                    minLevel = (LogLevel) (result instanceof kotlin.Result.Failure ? fallback : result);
                }
                // For example, in a non-debuggable build minLevel is Warning (4): Debug (2) is
                // dropped, while Warning (4) and Error (5) are printed.
                if (logLevel.priority >= minLevel.priority) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
                    if (e != null) {
                        String stackTraceString = Log.getStackTraceString(e);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(throwable)");
                        // Puts the stack trace on a new line, or the exception's toString() when
                        // the trace is blank. Trimming '\n' from both ends means an empty msg, as
                        // MarketHelper passes, leaves no blank first line.
                        msg = kotlin.text.StringsKt.trim(kotlin.text.StringsKt.isBlank(stackTraceString) ? msg + "\n" + e : msg + "\n" + stackTraceString, new char[]{'\n'});
                    }
                    // The tag is copied through StringBuilder, so a null tag is printed as the
                    // text "null".
                    Log.println(logLevel.androidLevel, new StringBuilder().append(logger.tag).toString(), msg);
                }
            }
        }

        public static Logger getLogger(String name) {
            LinkedHashMap map = Logger.loggers;
            Logger logger;
            // Holding the lock keeps two threads from creating two Loggers for one name. A name
            // always maps to the same instance, so enabling or disabling it affects every holder.
            synchronized (map) {
                Object found = map.get(name);
                if (found == null) {
                    found = new Logger(name);
                    map.put(name, found);
                }
                logger = (Logger) found;
            }
            return logger;
        }

        // the tag is the simple name of the class that declared the configuring lambda
        public static Logger getLoggerFor(kotlin.jvm.functions.Function1<? super Logger, ?> config) {
            // Worked examples: "a.b.FooKt$bar$1" contains "Kt$", becomes "a.b.Foo" and then "Foo".
            // "a.b.Bar$baz$1" becomes "a.b.Bar" and then "Bar". A name with no "$" only loses its
            // package, so LoggerConfigLambda4 gives "LoggerConfigLambda4".
            String name = config.getClass().getName();
            String separator = "Kt$";
            if (!kotlin.text.StringsKt.contains(name, "Kt$", false)) {
                separator = "$";
                if (kotlin.text.StringsKt.contains(name, "$", false)) {
                    name = kotlin.text.StringsKt.substringBefore(name, separator, name);
                }
            } else {
                name = kotlin.text.StringsKt.substringBefore(name, separator, name);
            }
            Logger logger = getLogger(kotlin.text.StringsKt.substringAfterLast(name, ".", name));
            // The configuring function runs on every call, including when the logger already
            // existed.
            config.invoke(logger);
            return logger;
        }
    }
}
