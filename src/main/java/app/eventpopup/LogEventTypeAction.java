/*
 * Fills the "patcher_event_ok" log with the event id and a type. The type is "scheme" when the
 * event's URL equals the referrer URL it builds, and "url" otherwise. PopupResultHandler writes
 * this log only after OK is pressed.
 */
package app.eventpopup;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 이벤트 오픈시 어떤 타입으로 실행되었는지 분석하기 위한 코드
 */
public final class LogEventTypeAction extends Lambda implements Function1 {

    public final EventPopupController controller;

    public LogEventTypeAction(EventPopupController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        Map params = (Map) obj;
        Intrinsics.checkNotNullParameter(params, "$this$logEvent");
        params.put("event_id", controller.event.getEventId());
        params.put("type", Intrinsics.areEqual(controller.event.getUrl(), controller.event.buildReferrerUrl()) ? "scheme" : "url");
        return Unit.INSTANCE;
    }
}
