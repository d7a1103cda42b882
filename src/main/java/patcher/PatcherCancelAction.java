/*
 * Shared no-argument action that logs a patcher_update event with button set to cancel and returns
 * Unit. It does nothing else.
 */
package patcher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.ssweblog.SSWebLog;

public final class PatcherCancelAction extends Lambda implements Function0 {

    public static final PatcherCancelAction INSTANCE = new PatcherCancelAction();

    public PatcherCancelAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        SSWebLog.INSTANCE.logEventPairs("patcher_update", new Pair<>("button", "cancel"));
        return Unit.INSTANCE;
    }
}
