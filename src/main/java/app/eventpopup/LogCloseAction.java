/*
 * Fills the parameter map of the "patcher_event" log that PopupResultHandler writes when the popup
 * closes without OK, putting in the controller's event id and the button value "close". The Unit
 * return satisfies Function1.
 */
package app.eventpopup;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 이벤트에서 CLOSE 버튼을 클릭했을 때의 로그 항목
 */
public final class LogCloseAction extends Lambda implements Function1 {

    public final EventPopupController controller;

    public LogCloseAction(EventPopupController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        Map params = (Map) obj;
        Intrinsics.checkNotNullParameter(params, "$this$logEvent");
        params.put("event_id", controller.event.getEventId());
        params.put("button", "close");
        return Unit.INSTANCE;
    }
}
