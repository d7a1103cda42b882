/*
 * Shared no-argument action for the update button. It logs a patcher_update event with button ok,
 * then asks MarketHelper to open this app's package in the current market.
 */
package patcher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.MarketHelper;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.ssweblog.SSWebLog;

public final class PatcherUpdateAction extends Lambda implements Function0 {

    public static final PatcherUpdateAction INSTANCE = new PatcherUpdateAction();

    public PatcherUpdateAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        SSWebLog.INSTANCE.logEventPairs("patcher_update", new Pair<>("button", "ok"));
        String packageName = SSAppHolder.getSharedApplication().getPackageName();
        // When openMarket returns false, a patcher_error event records that updating is
        // unsupported, and no other fallback is tried.
        if (!MarketHelper.openMarket(MarketHelper.getCurrentMarket(), packageName, false, null)) {
            SSWebLog.INSTANCE.logEventPairs("patcher_error", new Pair<>("msg", "update_method_unsupported"));
        }
        return Unit.INSTANCE;
    }
}
