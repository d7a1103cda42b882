package schedule;

import kr.co.sysavan.sscore.Logger;

import rb.l_2;

import sb.i_2;
import sb.j_2;

public final class LogLaunchFailure extends j_2 implements l_2 {
    public final Throwable throwable;

    public LogLaunchFailure(Throwable throwable) {
        super(1);
        this.throwable = throwable;
    }

    /**
     * Receives the logger and logs the stored throwable under a fixed message.
     */
    @Override
    public final Object b(Object receiver) {
        Logger $this$getLogger = (Logger) receiver;
        i_2.f($this$getLogger, "$this$getLogger");
        $this$getLogger.logError("Uri.launch failed", this.throwable);
        return ib.l_2.a;
    }
}
