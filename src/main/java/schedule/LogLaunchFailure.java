/*
 * Function whose argument is a Logger; it logs the held throwable with the message "Uri.launch
 * failed" and returns Unit.
 */
package schedule;

import kr.co.sysavan.sscore.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LogLaunchFailure extends Lambda implements Function1 {
    public final Throwable throwable;

    public LogLaunchFailure(Throwable throwable) {
        super(1);
        this.throwable = throwable;
    }

    @Override
    public final Object invoke(Object receiver) {
        // An argument that is not a Logger fails the cast with ClassCastException.
        Logger $this$getLogger = (Logger) receiver;
        Intrinsics.checkNotNullParameter($this$getLogger, "$this$getLogger");
        $this$getLogger.logError("Uri.launch failed", this.throwable);
        return kotlin.Unit.INSTANCE;
    }
}
