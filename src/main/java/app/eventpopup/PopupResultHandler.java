/*
 * Turns the popup's close result into side effects, then passes the same flag on to onResult. On
 * true it launches an EventPopupUpdateDbJob for the event in the controller's IO scope, writes the
 * OK and type logs and, when openUrl is set, opens the event's referrer URL. On false it writes
 * only the close log.
 */
package app.eventpopup;

import android.net.Uri;

import browser.WebPageOpener;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.sysavan.ssweblog.SSWebLog;

import promotion.PatcherEvent;

/**
 * 팝업이 닫혔을 때의 결과 처리 클래스
 */
public final class PopupResultHandler extends Lambda implements Function1 {
    public final EventPopupController controller;

    public final boolean openUrl;

    public final Function1<Boolean, Unit> onResult;

    public PopupResultHandler(EventPopupController controller, boolean openUrl, Function1<Boolean, Unit> callback) {
        super(1);
        this.controller = controller;
        this.openUrl = openUrl;
        this.onResult = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean, because unboxing a null fails.
        boolean okBtnClicked = ((Boolean) obj).booleanValue();
        if (okBtnClicked) {
            PatcherEvent event = controller.event;
            // launch returns at once, so the job may still be running when onResult is called.
            BuildersKt.launch(
                    controller.scope,
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new EventPopupUpdateDbJob(event, false, true));

            SSWebLog.INSTANCE.logEvent("patcher_event",
                    new LogOkEventAction(controller));
            SSWebLog.INSTANCE.logEvent("patcher_event_ok",
                    new LogEventTypeAction(controller));

            if (openUrl) {
                // Any throwable from parsing or opening is caught, so a bad URL still lets
                // onResult run.
                try {
                    Uri uri = Uri.parse(controller.event.buildReferrerUrl());
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
                    WebPageOpener.open(uri);
                } catch (final Throwable e) {
                    ResultKt.createFailure(e);
                }
            }

        } else {

            SSWebLog.INSTANCE.logEvent("patcher_event",
                    new LogCloseAction(controller));
        }

        onResult.invoke(okBtnClicked);
        return Unit.INSTANCE;
    }
}
