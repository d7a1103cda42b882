/*
 * Wraps AutoLogManager.sendTtsIfDue() as a Kotlin one-argument function so it can sit in
 * SSCore.exitListeners; the Boolean it receives is passed on as sendNow.
 */
package kr.co.sysavan.ssweblog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TtsFlushCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final TtsFlushCallback instance = new TtsFlushCallback();

    public TtsFlushCallback() {
        // Arity 1 matches the single Boolean parameter of invoke().
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean obj) {
        // The argument must be a non-null Boolean, or the unboxing throws.
        boolean sendNow = obj.booleanValue();
        AutoLogManager.instance.getClass();
        AutoLogManager.sendTtsIfDue(sendNow);
        return Unit.INSTANCE;
    }
}
