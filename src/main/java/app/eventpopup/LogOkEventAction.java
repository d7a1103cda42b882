/*
 * Fills the "patcher_event" log that PopupResultHandler writes after OK with the event id and the
 * button value "ok". It is the counterpart of the close entry, so both outcomes share one log name
 * and differ only in the button field.
 */
package app.eventpopup;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 이벤트에서 OK 버튼을 클릭했을 때의 로그 항목
 */
public final class LogOkEventAction extends Lambda implements Function1 {

    public final EventPopupController controller;

    public LogOkEventAction(EventPopupController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        Map params = (Map) obj;
        Intrinsics.checkNotNullParameter(params, "$this$logEvent");
        params.put("event_id", controller.event.getEventId());
        params.put("button", "ok");
        return Unit.INSTANCE;
    }
}
