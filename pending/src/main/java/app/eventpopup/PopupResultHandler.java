package app.eventpopup;

import android.net.Uri;

import browser.UrlOpener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.ssweblog.SSWebLog;

import promotion.PatcherEvent;

/**
 * 팝업이 닫혔을 때의 결과 처리 클래스
 */
public final class PopupResultHandler extends Lambda implements Function1 {
    public final EventPopupController controller;

    public final boolean openUrl;

    public final Function1<Boolean, Unit> onResult;

    public PopupResultHandler(EventPopupController controller, boolean openUrl, ResultCallback callback) {
        super(1);
        this.controller = controller;
        this.openUrl = openUrl;
        this.onResult = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean z = ((Boolean) obj).booleanValue();
        // true means OK was chosen. The DB job is launched first, then both logs are sent, then
        // the URL is opened.
        if (z) {
            PatcherEvent event = controller.event;
            ec.h_2.j(
                    controller.scope,
                    null,
                    new EventPopupUpdateDbJob(event, false, true, null),
                    3);

            SSWebLog.logEvent("patcher_event",
                    new LogOkEventAction(controller));
            SSWebLog.logEvent("patcher_event_ok",
                    new LogEventTypeAction(controller));

            if (openUrl) {
                // Any failure while building, parsing or opening the URL is caught and passed on,
                // so onResult below still runs.
                try {
                    Uri uri = Uri.parse(controller.event.buildReferrerUrl());
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
                    UrlOpener.openUrl(uri, null, false, 7);
                } catch (final Throwable e) {
                    cc.q_2.f(e);
                }
            }

        } else {

            SSWebLog.logEvent("patcher_event",
                    new LogCloseAction(controller));
        }

        // Runs for both outcomes, and only after logging and URL handling have finished.
        onResult.invoke(z);
        return Unit.INSTANCE;
    }
}
